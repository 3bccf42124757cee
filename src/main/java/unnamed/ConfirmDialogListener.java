/*
 * Immutable button text and listener, read directly by ConfirmDialog. A true return from onConfirm
 * closes the dialog, and onCancel gets null on cancel.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * A ConfirmDialog's button: its text, and the listener told of confirm or cancel (true closes).
 */
public class ConfirmDialogListener {

    final Context context;
    final CharSequence confirmText;
    final BooleanConfirmAndCancelListener listener;

    public ConfirmDialogListener(Context context, CharSequence confirmText, BooleanConfirmAndCancelListener listener) {
        this.context = context;
        this.confirmText = confirmText;
        this.listener = listener;
    }
}
