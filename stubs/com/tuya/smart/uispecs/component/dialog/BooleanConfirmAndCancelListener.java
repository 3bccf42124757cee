// Stand-in for the vendor UI kit's dialog.BooleanConfirmAndCancelListener: told which dialog
// button was pressed; returning true lets the dialog close.
package com.tuya.smart.uispecs.component.dialog;

public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object o);

    boolean onCancel(Object o);
}
