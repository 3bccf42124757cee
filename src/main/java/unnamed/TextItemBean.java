/*
 * A plain holder for a row's title and tag, read and written through its getters and setters;
 * either stays null until it is set.
 */
package unnamed;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/** A text row of the delegate-driven list (UIListAdapter): its title and the tag that names it. */
public class TextItemBean implements IUIItemBean {
    private String title;
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
