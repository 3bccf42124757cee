package unnamed

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText

/**
 * 根据字节长度限制一个EditText的最大输入
 */
class ByteLengthWatcher(private var maxLength: Int, private var editText: EditText): TextWatcher {

    /**
     * The cursor is moved to the end once, on the first change this watcher sees.
     */
    private var firstChange = true

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val editable = editText.text
        val str = editable.toString()
        val chars = str.toCharArray()
        if (firstChange) {
            editText.setSelection(s!!.length)
            firstChange = false
        }

        var index = 0
        chars.forEachIndexed { i, char ->
            index += if (char.toByte().toChar() != char) {
                2
            } else {
                1
            }
            // Cuts just before the first char that crosses the limit, or before its surrogate
            // pair when that char is a pair's second half. setText runs this watcher again, but
            // the shorter text fits, so nothing more is cut.
            if (index > maxLength) {
                val selection = Selection.getSelectionEnd(editable)
                val end = if (i > 0 && Character.isLowSurrogate(char) && Character.isHighSurrogate(chars[i - 1])) i - 1 else i
                val newText = editable.toString().substring(0, end)
                editText.setText(newText)
                val newEditable = editText.text
                val newLen = newEditable.length
                if (selection > newLen) {
                    Selection.setSelection(newEditable, newLen)
                } else {
                    Selection.setSelection(newEditable, selection)
                }
                // Stops scanning the old char array once the text has been replaced.
                return
            }
        }
    }
}
