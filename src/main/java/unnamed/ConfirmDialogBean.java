/*
 * Immutable content fields, package-private so ConfirmDialog reads them directly, and title is
 * used only when titleVisible is true.
 */
package unnamed;

import android.content.Context;

/**
 * What a ConfirmDialog shows: a title (when titleVisible) and a message.
 */
public class ConfirmDialogBean {

    final Context context;
    final CharSequence title;
    final CharSequence content;
    final boolean titleVisible;

    public ConfirmDialogBean(Context context, CharSequence title, CharSequence content, boolean titleVisible) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.titleVisible = titleVisible;
    }
}
