/*
 * Adapts a TextView's TextWatcher to one lambda that gets only the onTextChanged arguments; the
 * before and after hooks do nothing.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

fun TextView.addTextChanged(listener: (CharSequence?, start: Int, before: Int, count: Int) -> Unit){
    // Each call adds another watcher and returns nothing to remove it with.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            listener.invoke(charSequence, start, before, count)
        }
    })
}
