/*
 * Runs as a JUnit test only to drive the app. Every activity reached goes through Robolectric's
 * full setup, and the main looper is idled after each so its posted work and further starts
 * happen. The app shadow's started-activity queue then supplies the next round. Native graphics
 * mode and the fixed screen qualifier let the decor view draw real pixels into a bitmap of a known
 * size.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start command (`mvn -B -q -Prun test`), no test: starts the manifest's launcher intent
 * as Android would, follows the screens it opens, lets the main looper run, prints the texts shown
 * on the screen reached and writes a PNG of it (the profile names it: <build.dir>/app-screen.png).
 * With -Drun.signIn=countryCode:account:password it first signs in through the app's own sign-in,
 * so the start finds a signed-in user saved.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // limit = 3 keeps any colons after the second in the password. The value needs at least
        // two colons, since the destructuring reads three parts; an empty or absent property skips
        // sign-in.
        System.getProperty("run.signIn")?.takeIf { it.isNotEmpty() }?.split(":", limit = 3)?.let { (country, account, password) ->
            RoomLoginRepository().login(country, account, password, null, object : ILoginCallback {
                override fun onSuccess(user: User?) = println("Signed in: " + account)
                override fun onError(code: String?, error: String?) = println("Sign-in failed: $code $error")
            })
            // The callback comes on the main looper, so idling prints the outcome before the
            // launch begins.
            ShadowLooper.idleMainLooper()
        }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The first activity in this package that answers the launcher intent is the one started,
        // as a home screen would start it.
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        var intent: Intent? = launcher.setClassName(info.packageName, info.name)
        var screen: Activity? = null
        var count = 0
        // Each screen started is created, started and resumed in turn, as the system would.
        while (intent != null && count++ < 10) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val started = Robolectric.buildActivity(cls, intent).setup().get()
            ShadowLooper.idleMainLooper()
            // A screen that finishes itself at once, such as one that only forwards, is kept only
            // if no screen came before it; otherwise the last screen still running wins.
            if (!started.isFinishing || screen == null) screen = started
            intent = shadowOf(app).nextStartedActivity
        }
        val root = screen!!.window.decorView
        println("Screen: " + screen.javaClass.name)
        texts(root).forEach { println("  " + it) }
        // Sizes are held at 1 or more, since a bitmap cannot be created with a zero width or
        // height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Without run.png the file lands in the working directory; absoluteFile gives a parent
        // even for a bare name, so mkdirs has a directory to make.
        val png = File(System.getProperty("run.png") ?: "app-screen.png")
        png.absoluteFile.parentFile.mkdirs()
        // PNG is lossless, so the quality value of 100 does not change the output.
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: " + png.absolutePath)
    }

    /**
     * Walks the tree depth-first in child order: a view that is not shown drops out with its whole
     * subtree, and blank texts are left out.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
