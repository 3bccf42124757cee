package unnamed

import android.os.Message
import com.tuya.smart.android.mvp.bean.Result

/**
 * Builds the messages that models and callbacks post to a presenter's handler; an error carries a
 * Result with its code and message in obj.
 */
object MessageFactory {
    fun create(what: Int): Message {
        val message = Message.obtain()
        message.what = what
        return message
    }

    fun create(what: Int, code: String?, msg: String?): Message {
        val message = create(what)
        message.obj = Result(code, msg)
        return message
    }
}
