/*
 * Wraps a dialog so its dismissal can be posted as a delayed Runnable.
 */
package com.tuya.netdiagnosis.ui

import unnamed.ContentDialog

internal class DismissRunnable(private val mDialog: ContentDialog) : Runnable {

    override fun run() {
        mDialog.dismiss()
    }
}
