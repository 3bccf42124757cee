/*
 * Takes a numeric code through one invisible edit field and shows it as separate boxes. The init
 * block builds the row of boxes and lays the edit field over it. Every text change runs showDigits
 * to copy the text into the boxes, then tells the listener whether a digit was added or removed.
 */
package com.tuya.hotel.room.login.utils

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout

/**
 * A row of codeLength boxes (PwdTextView) showing the typed digits, or dots in password mode. The
 * digits go into one CustomEditText laid over the boxes; the listener hears each added digit and
 * each deletion.
 */
class VerificationCodeView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    interface InputCompleteListener {
        fun inputComplete()
        fun deleteContent()
    }

    /**
     * Also the edit field's length limit, so the text never has more characters than there are
     * boxes.
     */
    val codeLength = 6
    private val boxes = ArrayList<PwdTextView>()
    private val editText = CustomEditText(context)
    private var pwdMode = false
    private var listener: InputCompleteListener? = null

    init {
        val row = LinearLayout(context)
        for (i in 0 until codeLength) {
            val box = PwdTextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 20f
            box.setTextColor(Color.BLACK)
            box.setBackgroundColor(Color.parseColor("#E8EBF0"))
            val params = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            params.setMargins(8, 0, 8, 0)
            row.addView(box, params)
            boxes.add(box)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(codeLength))
        // Transparent text, no background and no cursor leave only the boxes visible. The field on
        // top still takes the touches and the keyboard input.
        editText.setTextColor(Color.TRANSPARENT)
        editText.background = null
        editText.isCursorVisible = false
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                showDigits()
                // Any growth counts as an added digit, so inputComplete fires for each digit, not
                // only at the sixth. Going from 3 to 4 digits calls inputComplete; going from 4 to
                // 3 calls deleteContent.
                if (s.length > shown) listener?.inputComplete() else listener?.deleteContent()
                shown = s.length
            }
        })
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The length seen at the last change; the watcher compares the new length with it.
     */
    private var shown = 0

    private fun showDigits() {
        val text = editText.text.toString()
        for (i in boxes.indices) {
            val digit = if (i < text.length) text[i].toString() else ""
            // In password mode a filled box loses its text and shows a dot. Empty boxes are always
            // cleared and shown without a dot.
            if (pwdMode && digit.isNotEmpty()) {
                boxes[i].text = ""
                boxes[i].showDot(0f)
            } else {
                boxes[i].hideDot()
                boxes[i].text = digit
            }
        }
    }

    fun setPwdMode(pwdMode: Boolean) {
        this.pwdMode = pwdMode
        showDigits()
    }

    fun setInputCompleteListener(listener: InputCompleteListener?) {
        this.listener = listener
    }

    fun getInputContent(): String = editText.text.toString()

    fun clearInputContent() {
        // Goes through the watcher, so clearing also reports deleteContent to the listener.
        editText.setText("")
    }
}
