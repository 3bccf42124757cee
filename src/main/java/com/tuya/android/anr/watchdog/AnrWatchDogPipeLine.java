/*
 * Starts an ANR watchdog only when LauncherApplicationAgent reports a debug build. The watchdog
 * thread uses a 2000 ms timeout and passes each detected AnrError, together with the application,
 * to AnrReporter. A lifecycle callback interrupts that thread when the last activity is destroyed.
 */
package com.tuya.android.anr.watchdog;

import android.app.Activity;

import com.tuya.smart.api.start.LauncherApplicationAgent;

import unnamed.AbstractPipeLine;
import unnamed.AnrError;
import unnamed.AnrReporter;

public class AnrWatchDogPipeLine extends AbstractPipeLine {

    @Override
    public void run() {
        if (LauncherApplicationAgent.getInstance().isDebug()) {
            startWatchDog();
        }
    }

    private void startWatchDog() {
        // Setting a listener replaces the default one, which would throw the AnrError on the
        // watchdog thread.
        final AnrWatchDog watchDog = new AnrWatchDog(2000).setAnrListener(new AnrWatchDog.ANRListener() {
            @Override
            public void onAnrDetected(AnrError anr) {
                AnrReporter.getInstance().report(LauncherApplicationAgent.getInstance().getApplication(), anr);
            }
        });
        watchDog.start();

        // Stop watching once the last activity is gone
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(new LauncherApplicationAgent.CrossActivityLifecycleCallback() {
            @Override
            public void onLastActivityDestroyed(Activity activity) {
                // Interrupting ends the watchdog's loop, and none of the empty callbacks below
                // starts it again.
                watchDog.interrupt();
            }

            @Override
            public void onFirstActivityCreated(Activity activity) {

            }

            @Override
            public void onFirstActivityStarted(Activity activity) {

            }

            @Override
            public void onLastActivityStopped(Activity activity) {

            }
        });
    }
}
