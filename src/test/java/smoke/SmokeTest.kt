package smoke
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
@RunWith(RobolectricTestRunner::class)
class SmokeTest { @Test fun app() { println("APPNAME=" + RuntimeEnvironment.getApplication().getString(unnamed.R.string.app_name) + " " + androidx.appcompat.R.attr.colorPrimary) } }
