/*
 * Adds only subTitle to the fields of TextItemBean; SubtitleItemDelegate shows it.
 */
package unnamed;

/** A text row with a subtitle at its end. */
public class SubtitleItemBean extends TextItemBean {
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
