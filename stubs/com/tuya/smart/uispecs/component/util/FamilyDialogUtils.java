// Stand-in for the vendor UI kit's util.FamilyDialogUtils: confirm/cancel dialogs that show the
// given title, message (or view) and button texts and tell the listener which button was pressed.
// An empty title or button text leaves that part out.
package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

public class FamilyDialogUtils {

    public interface ConfirmAndCancelListener {
        void onConfirm();

        void onCancel();
    }

    /** A message with a single confirm button. */
    public static AlertDialog showConfirmDialog(Context context, String title, String message,
                                                ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, null,
                context.getString(android.R.string.ok), null, listener);
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message,
                                                         String confirmText, String cancelText,
                                                         ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, null, confirmText, cancelText, listener);
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, View view,
                                                         String confirmText, String cancelText,
                                                         ConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = builder(context, title, message, view);
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, (dialog, which) -> {
                if (listener != null) {
                    listener.onConfirm();
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        return builder.show();
    }

    /** The dialog closes on a button only when the listener returns true for it. */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message,
                                                         String confirmText, String cancelText,
                                                         boolean cancelable, boolean canceledOnTouchOutside,
                                                         BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = builder(context, title, message, null);
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, null);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, null);
        }
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        View confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (confirm != null) {
            confirm.setOnClickListener(v -> {
                if (listener == null || listener.onConfirm(null)) {
                    dialog.dismiss();
                }
            });
        }
        View cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                if (listener == null || listener.onCancel(null)) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    private static AlertDialog.Builder builder(Context context, String title, String message, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (view != null) {
            builder.setView(view);
        }
        return builder;
    }
}
