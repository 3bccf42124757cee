/*
 * Relays activity create, start, stop and destroy callbacks first to the superclass and then to
 * LoginStateTracker, in that order for each. On destroy it also uses reflection to set the
 * activity's LayoutInflater private factory to null before notifying the tracker. The reflective
 * field is resolved once in the constructor and shared by every later destroy.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.tuya.smart.api.start.LauncherApplicationAgent;

import java.lang.reflect.Field;

public class ActivityLifecycleAgent extends LauncherApplicationAgent.a {

    /**
     * Stays null when the lookup in the constructor throws, in which case onActivityDestroyed
     * skips the reflective clearing.
     */
    private Field privateFactoryField;

    public ActivityLifecycleAgent() {
        super();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // getDeclaredField reads the field declared on LayoutInflater itself, and
                // setAccessible is needed because it is not public; any failure here is swallowed.
                privateFactoryField = LayoutInflater.class.getDeclaredField("mPrivateFactory");
                privateFactoryField.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        LoginStateTracker.onCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        LoginStateTracker.onStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        LoginStateTracker.onStopped(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (privateFactoryField != null) {
                try {
                    // 清除 LayoutInflater 中 mPrivateFactory 对 Activity 的引用
                    LayoutInflater inflater = activity.getLayoutInflater();
                    privateFactoryField.set(inflater, null);
                } catch (Exception e) {
                }
            }
        }
        LoginStateTracker.onDestroyed(activity);
    }
}
