// Stand-in for the vendor UI kit's utils.DialogUtil: a dialog with a title, a message and OK /
// Cancel buttons that hands the pressed button (BUTTON_POSITIVE / BUTTON_NEGATIVE) to the listener.
package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    public static AlertDialog simpleConfirmDialog(Context context, String title, String message,
                                                  DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }
}
