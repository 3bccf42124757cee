/*
 * Builds a single styled string from ordered text segments and puts it into a TextView. appendText
 * and appendClickableText record segments and return the builder for chaining. applyTo then joins
 * all texts, lays color, background and size spans over each segment's range, and adds click and
 * underline spans only to segments with a listener.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import java.util.LinkedList

class ClickableTextBuilder {
    /**
     * Insertion order is the display order, and applyTo relies on it to compute each segment's
     * character range.
     */
    private var segments: MutableList<Segment> = LinkedList()
    /**
     * A null text adds nothing. textSize is converted to pixels through TextSizeUtils once, at
     * append time.
     */
    fun appendText(text: String?, textSize: Int, color: Int): ClickableTextBuilder {
        if (text == null) {
            return this
        }
        val segment = Segment()
        segment.text  = text
        segment.textSize  = TextSizeUtils.toPx(MicroContext.getApplication(), textSize)
        segment.color  = color
        segments.add(segment)
        return this
    }

    fun appendClickableText(text: String?, textSize: Int, color: Int, listener: View.OnClickListener?): ClickableTextBuilder {
        if (text == null) {
            return this
        }
        val segment = Segment()
        segment.text  = text
        segment.textSize  = TextSizeUtils.toPx(MicroContext.getApplication(), textSize)
        segment.color  = color
        segment.listener  = listener
        segments.add(segment)
        return this
    }

    /**
     * The first pass builds the whole string so the spans in the second pass can index into it.
     */
    fun applyTo(textView: TextView) {
        val builder = StringBuilder()
        for (segment in segments) {
            builder.append(segment.text)
        }
        val sp: Spannable = SpannableStringBuilder(builder)
        var index = 0
        for (segment in segments) {
            // Ranges follow the running offset. For example, "Read " then "terms" gives spans 0–5
            // and 5–10.
            val end = index + segment.text!!.length
            if (segment.listener != null) {
                val span: ClickableSpan = LinkSpan(segment.listener)
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a segment's end take on that
                // segment's span.
                sp.setSpan(span, index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                val span2 = UnderlineSpan()
                sp.setSpan(span2, index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            val colorSpan = ForegroundColorSpan(segment.color)
            sp.setSpan(colorSpan, index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            val backgroundColorSpan = BackgroundColorSpan(-0x1)
            sp.setSpan(backgroundColorSpan, index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            val sizeSpan = AbsoluteSizeSpan(segment.textSize)
            sp.setSpan(sizeSpan, index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            index += segment.text!!.length
        }
        // Without LinkMovementMethod the TextView does not dispatch touches to ClickableSpan, so
        // listeners would never fire.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = sp
    }

    private class Segment {
        var text: String? = null
        var textSize = 0
        var color = 0
        var listener: View.OnClickListener? = null
    }

    private class LinkSpan(private val mListener: View.OnClickListener?) : ClickableSpan() {
        override fun onClick(widget: View) {
            mListener?.onClick(widget)
        }

        /**
         * An empty body stops ClickableSpan's default link styling, so the look comes only from
         * the spans set in applyTo.
         */
        override fun updateDrawState(ds: TextPaint) {}
    }
}
