package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The app's entry (MAIN/LAUNCHER): a signed-in user goes to the home screen, anyone else to
 * sign-in. The routed module finishes this screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String route = TuyaHomeSdk.getUserInstance().isLogin() ? "hotel_home" : "login_registerstyle1";
        Router.open(new PageIntent(this, route));
        if (!isFinishing()) {
            finish();
        }
    }
}
