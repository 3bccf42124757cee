/*
 * Tracks how many activities are created, started and resumed across the application. Listeners
 * are told only when a count moves from 0 to 1 or from 1 to 0, which gives app-wide lifecycle
 * events rather than per-activity ones. register hooks the callbacks into the Application once.
 * addListener also replays the current state to a late listener through posted tasks, which use
 * the most recently created activity.
 */
package com.tuya.smart.crashcaught;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityLifecycleMonitor {
    /**
     * Handler() binds to the Looper of the thread that loads the class, since the static instance
     * is built then, so that thread needs a Looper.
     */
    private final Handler handler = new Handler();
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger createdCount = new AtomicInteger();
    private final AtomicInteger startedCount = new AtomicInteger();
    private final AtomicInteger resumedCount = new AtomicInteger();

    private WeakReference<Activity> currentActivity;
    /**
     * Nothing is counted until register is called; addListener works without it but replays
     * nothing while the counts are zero.
     */
    private volatile boolean registered = false;
    public static volatile ActivityLifecycleMonitor instance = new ActivityLifecycleMonitor();

    private ActivityLifecycleMonitor() {
    }

    public void register(android.app.Application application) {
        if (registered) {
            return;
        }
        registered = true;

        application.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);

        // Replay example: with one activity resumed all three counts are 1, so onCreated,
        // onStarted and onResumed are posted in that order for this listener alone.
        if (createdCount.get() > 0) {
            handler.post(new CallbackTask(listener, "onCreated"));
        }

        if (startedCount.get() > 0) {
            handler.post(new CallbackTask(listener, "onStarted"));
        }

        if (resumedCount.get() > 0) {
            handler.post(new CallbackTask(listener, "onResumed"));
        }
    }

    class ActivityCallbacks implements android.app.Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Updated only on creation, so it names the latest created activity, which the replay
            // tasks use even when that activity is not the resumed one.
            currentActivity = new WeakReference<>(activity);
            // getAndIncrement returns the old count, so only the first creation notifies: A
            // created goes from 0 to 1 and notifies, while B created goes from 1 to 2 and does
            // not.
            if (createdCount.getAndIncrement() == 0 && !listeners.isEmpty()) {
                for (LifecycleListener listener : listeners) {
                    listener.onCreated(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedCount.getAndIncrement() == 0 && !listeners.isEmpty()) {
                for (LifecycleListener listener : listeners) {
                    listener.onStarted(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (resumedCount.getAndIncrement() == 0 && !listeners.isEmpty()) {
                for (LifecycleListener listener : listeners) {
                    listener.onResumed(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Moving from A to B, A normally pauses before B resumes, so the resumed count reaches
            // 0 and onPaused then onResumed fire even inside the app; the started count stays
            // above 0 because B starts before A stops.
            if (resumedCount.decrementAndGet() == 0 && !listeners.isEmpty()) {
                for (LifecycleListener listener : listeners) {
                    listener.onPaused(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount.decrementAndGet() == 0 && !listeners.isEmpty()) {
                for (LifecycleListener listener : listeners) {
                    listener.onStopped(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (createdCount.decrementAndGet() == 0 && !listeners.isEmpty()) {
                for (LifecycleListener listener : listeners) {
                    listener.onDestroyed(activity);
                }
            }
        }
    }

    class CallbackTask implements Runnable {
        private LifecycleListener listener;
        private String event;

        CallbackTask(LifecycleListener listener, String event) {
            this.listener = listener;
            this.event = event;
        }

        @Override
        public void run() {
            // Nothing is delivered if the activity has been collected by the time the task runs.
            if (currentActivity != null) {
                Activity activity = currentActivity.get();
                if (activity != null && listener != null) {

                    if ("onCreated".equals(event)) {
                        listener.onCreated(activity);
                    } else if ("onStarted".equals(event)) {
                        listener.onStarted(activity);
                    } else if ("onResumed".equals(event)) {
                        listener.onResumed(activity);
                    }
                }
            }
            // Clearing the fields drops the listener reference once the task has run.
            listener = null;
            event = null;

        }
    }

    public interface LifecycleListener {

        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onResumed(Activity activity);

        void onPaused(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }
}
