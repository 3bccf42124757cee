/*
 * Builder-made dialog whose show reads the builder's data and button settings at call time, so
 * setter calls made after build still change later shows. The confirm click goes to the listener,
 * which decides whether the dialog closes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with one confirm button, built by ConfirmDialog.Builder.
 */
public class ConfirmDialog {

    private final Builder builder;
    private AlertDialog dialog;

    private ConfirmDialog(Builder builder) {
        this.builder = builder;
    }

    public void show(Context context) {
        // setData and setListener must both have been called, since their values are read here
        // without checks.
        final ConfirmDialogListener footer = builder.listener;
        AlertDialog.Builder alert = new AlertDialog.Builder(context)
                .setMessage(builder.data.content)
                .setCancelable(builder.cancelable)
                .setPositiveButton(footer.confirmText, null)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // A cancel reports onCancel with null, and its return value is ignored.
                        footer.listener.onCancel(null);
                    }
                });
        // A title is set only when titleVisible is true, even if one was given.
        if (builder.data.titleVisible) {
            alert.setTitle(builder.data.title);
        }
        // Buttons exist only once the dialog is shown, and replacing the handler here stops the
        // default click from closing it.
        dialog = alert.show();
        // The listener decides whether the dialog closes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (footer.listener.onConfirm(null)) {
                dialog.dismiss();
            }
        });
    }

    public static class Builder {
        private ConfirmDialogBean data;
        private ConfirmDialogListener listener;
        private boolean cancelable = true;

        public static Builder create() {
            return new Builder();
        }

        public Builder setData(ConfirmDialogBean data) {
            this.data = data;
            return this;
        }

        public Builder setListener(ConfirmDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
