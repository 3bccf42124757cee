/*
 * Cuts an EditText down to maxLength characters after each change and keeps the cursor inside the
 * shorter text.
 */
package unnamed

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText

/**
 * 通过长度限制一个EditText的最大输入
 */
class MaxLengthWatcher(private var maxLength: Int, private var editText: EditText): TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        val editable = editText.text
        if (editable.length > maxLength) {
            val selectionEnd = Selection.getSelectionEnd(editable)
            // setText fires onTextChanged again. The new text is exactly maxLength long, so the
            // check fails and the recursion stops.
            editText.setText(editable.toString().substring(0, maxLength))
            val newLen = editText.text.length
            // Example: with maxLength 5, a paste leaves 8 chars and the cursor at 8. The text
            // becomes 5 chars and the cursor moves to 5.
            if (selectionEnd > newLen) {
                Selection.setSelection(editText.text, newLen)
            } else {
                Selection.setSelection(editText.text, selectionEnd)
            }
        }
    }
}
