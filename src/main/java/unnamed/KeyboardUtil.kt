/*
 * Shows, hides and checks the soft keyboard through the system InputMethodManager, looked up from
 * the given Context or Activity on every call.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtil {
    fun showKeyboard(text: EditText?, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(text, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    fun hideKeyboard(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With flags 0 no HIDE_ condition limits the request, unlike the Activity overload below,
        // which passes HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }
    fun isKeyboardShown(activity: Activity): Boolean {
        // Returns false before the window has a decor view; otherwise the keyboard counts as shown
        // when the input method manager is active and the window has a focused view.
        val decorView = activity.window.peekDecorView() ?: return false
        val mInputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return mInputMethodManager.isActive && activity.window.currentFocus != null
    }
    fun hideKeyboard(activity: Activity) {
        // Nothing happens when the activity has no focused view, since the window token comes from
        // that view.
        val view = activity.currentFocus
        view?.apply {
            val mInputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mInputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
