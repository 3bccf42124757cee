package com.tuya.hotel.room.login.utils

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText

class CustomEditText : EditText {
    constructor(context: Context?) : super(context) {}
    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
    }

    /**
     * Creates a kind of [InputConnection] that is needed for intercepting hardware keypresses.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        /** wrap the default input connection so that hardware keypresses can be intercepted.
         */
        return KeyInterceptingConnection(super.onCreateInputConnection(outAttrs), true)
    }

    /**
     * Called when the Del key is pressed; does nothing.
     */
    fun onBackspacePressed() {
    }

    /**
     * Intercepts hardware keypresses and calls onBackspacePressed() when the Del key is pressed
     */
    internal inner class KeyInterceptingConnection(
        target: InputConnection?,
        mutable: Boolean
    ) : InputConnectionWrapper(target, mutable) {
        /**
         * Fires on key down only, so each press notifies once; the event is still passed on.
         */
        override fun sendKeyEvent(event: KeyEvent): Boolean {

            // If it's a Del press then emit onBackspacePressed
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                this@CustomEditText.onBackspacePressed()
            }
            return super.sendKeyEvent(event)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // deleteSurroundingText(1, 0) may be called for backspace, so turn it into Del key events
            return if (beforeLength == 1 && afterLength == 0) {
                // Goes through this wrapper's sendKeyEvent, so onBackspacePressed fires; the up
                // event is sent only if the down was accepted, and the result is true only if both
                // were.
                sendKeyEvent(
                    KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                ) && sendKeyEvent(
                    KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                )
            } else super.deleteSurroundingText(beforeLength, afterLength)
        }

    }
}
