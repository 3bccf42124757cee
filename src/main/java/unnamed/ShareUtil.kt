/*
 * Three static actions, each building a system intent or service call from the given text; only
 * copying shows a confirmation toast.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Hands a text on: to the clipboard, to a mail app, or to WeChat.
 */
object ShareUtil {
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text is also used as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        ToastUtils.show(context, R.string.net_diagnosis_copied)
    }

    @JvmStatic
    fun sendEmail(context: Context, text: String, email: String) {
        // SENDTO with a mailto URI limits the choices to mail apps; the address goes into the URI
        // as given.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.net_diagnosis_mail_subject))
            .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Without WeChat installed, the system's share sheet is offered instead.
     */
    @JvmStatic
    fun shareToWechat(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // A copy of the plain share intent, pinned to WECHAT_PACKAGE; resolveActivity is null when
        // no installed app there accepts it.
        val wechat = Intent(intent).setPackage(WECHAT_PACKAGE)
        context.startActivity(if (wechat.resolveActivity(context.packageManager) != null) wechat else Intent.createChooser(intent, null))
    }
}
