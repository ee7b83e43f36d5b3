package com.ralnevo.privateme.business;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work off the main thread and posts work back to it. One shared pool for background work,
 * one handler on the main looper and one shared timer for periodic tasks.
 */
public final class TaskRunner {

    /**
     * Built on the main looper itself, so posts land on the UI thread whichever thread first loads
     * this class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A cached pool reuses idle threads and adds new ones without limit, so a burst of long tasks
     * means as many threads.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskRunner-" + count.incrementAndGet());
            // One step below normal so background work gives way to the UI thread.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    });

    private static Timer timer;

    private TaskRunner() {
    }

    /** Runs the task on a background thread. */
    public static void runInBackground(Runnable task) {
        executor.execute(task);
    }

    /** Runs the task at once when called on the main thread; otherwise posts it there. */
    public static void runOnUiThread(Runnable task) {
        // Running inline on the main thread keeps the task in order with the caller's following
        // code. A posted task runs only after the current message.
        if (isMainThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Posts the task to the main thread after the delay in milliseconds. */
    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** One shared daemon timer; cancelled tasks are dropped with purge(). */
    public static synchronized Timer getTimer() {
        // Synchronized so two threads never each create a timer. The timer is a daemon, so it does
        // not keep the process's JVM alive.
        if (timer == null) {
            timer = new Timer("TaskRunner-timer", true);
        }
        return timer;
    }
}
