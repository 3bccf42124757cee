/*
 * Separate holder type for subtitle rows; it adds nothing to ItemHolder.
 */
package unnamed;

import android.view.View;

/** The ViewHolder of a subtitle row of UIListAdapter. */
public class SubtitleItemHolder extends ItemHolder {
    public SubtitleItemHolder(View itemView) {
        super(itemView);
    }
}
