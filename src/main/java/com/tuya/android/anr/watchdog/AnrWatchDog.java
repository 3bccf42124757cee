package com.tuya.android.anr.watchdog;

import android.os.Handler;
import android.os.Looper;

import unnamed.AnrError;

/**
 * Watchdog thread that posts a reset to the main looper and reports an ANR when that reset has not
 * run after the timeout.
 */
class AnrWatchDog extends Thread {
    private final int timeout;
    private String message;
    private boolean includeStack;

    /**
     * The actual ANR listener
     */
    private ANRListener anrListener;

    /**
     * Listener told when the watchdog thread is interrupted
     */
    private InterruptionListener interruptionListener;

    /**
     * An interceptor that may postpone reporting the ANR
     */
    private ANRInterceptor interceptor;

    /**
     * Default handler which runs in the main thread
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Object resetLock = new Object();
    private volatile long elapsedTime = 0;
    private volatile boolean anrReported = false;

    /**
     * Default ANR listener to throw the AnrError
     */
    private static final ANRListener defaultAnrListener = new ANRListener() {
        public void onAnrDetected(AnrError anr) {
            // Throws on the watchdog thread, so an uncaught ANR also ends run().
            throw anr;
        }
    };

    /**
     * Default interceptor to do nothing
     */
    private static final ANRInterceptor defaultInterceptor = new ANRInterceptor() {
        public long intercept(long duration) {
            return 0;
        }
    };

    /**
     * Default interruption listener to do nothing
     */
    private static final InterruptionListener defaultInterruptionListener = new InterruptionListener() {
        public void onInterrupted(InterruptedException exception) {
        }
    };

    public AnrWatchDog() {
        this(5000);
    }

    public AnrWatchDog(int timeoutInMillis) {
        super();
        anrListener = defaultAnrListener;
        interceptor = defaultInterceptor;
        interruptionListener = defaultInterruptionListener;
        message = "";
        includeStack = false;
        elapsedTime = 0;
        anrReported = false;
        timeout = timeoutInMillis;
    }

    public AnrWatchDog setAnrListener(ANRListener listener) {
        // Passing null puts back the default throwing listener.
        if (listener == null) {
            anrListener = defaultAnrListener;
        } else {
            anrListener = listener;
        }
        return this;
    }


    @Override
    public void run() {
        setName("ANR-WatchDog");

        long interval = timeout;
        while (!isInterrupted()) {
            // A new reset is posted only after the previous one has run. A blocked main thread
            // therefore never gets a queue of resets, while elapsedTime keeps growing, e.g. 2000,
            // 4000, 6000 with a 2000 ms timeout.
            // The check and the add hold the lock the reset takes, so a reset is never overwritten.
            boolean needPost;
            synchronized (resetLock) {
                needPost = elapsedTime == 0;
                elapsedTime += interval;
            }
            if(needPost) {
                mainHandler.post(resetTickRunnable);
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                interruptionListener.onInterrupted(e);
                // An interrupt during sleep ends the thread for good, because a Thread cannot be
                // started again.
                return;
            }
            // If the main thread has not handled resetTickRunnable, we consider
            // we are ANR
            if (elapsedTime != 0 && !anrReported) {
                // A positive return value postpones the report: the thread sleeps that many ms and
                // adds them to elapsedTime. The default interceptor returns 0, so the report
                // happens at once.
                interval = interceptor.intercept(elapsedTime);
                if (interval > 0) {
                    continue;
                }

                final AnrError anr;
                // message starts as "", so create() is used unless message has been set to null.
                if (message != null) {
                    anr = AnrError.create(elapsedTime, message, includeStack);
                } else {
                    anr = AnrError.createSimple(elapsedTime);
                }
                anrListener.onAnrDetected(anr);
                interval = timeout;
                // Keeps a single stall from being reported again on every later tick, until the
                // main thread runs the reset.
                anrReported = true;
            }
        }
    }

    /**
     * Runs on the main thread. Clearing both fields is the proof that the main thread is
     * responsive.
     */
    private Runnable resetTickRunnable = new Runnable() {
        public void run() {
            synchronized (resetLock) {
                elapsedTime = 0;
            }
            anrReported = false;
        }
    };

    public interface ANRInterceptor {
        long intercept(long l);
    }

    public interface InterruptionListener {
        void onInterrupted(InterruptedException interruptedException);
    }


    public interface ANRListener {
        void onAnrDetected(AnrError anr);
    }

}
