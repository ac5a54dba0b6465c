// Stand-in for the maker's base library BackgroundExecutor: thread pools for Runnables and the rx Schedulers callers subscribe on.
package com.daltedex.dialer.base.baseutil.thread;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class BackgroundExecutor {
    private static final String TAG = "BackgroundExecutor";

    public enum ThreadType {
        IO
    }

    private static final ScheduledExecutorService IO = Executors.newScheduledThreadPool(4, factory("bg-io"));
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(factory("bg-network"));
    private static final ExecutorService POST_UI = Executors.newCachedThreadPool(factory("bg-postui"));
    private static final ScheduledExecutorService INTERVAL = Executors.newSingleThreadScheduledExecutor(factory("bg-interval"));
    private static final Scheduler NETWORK_SCHEDULER = Schedulers.from(NETWORK);
    private static final Scheduler POST_UI_SCHEDULER = Schedulers.from(POST_UI);
    private static final Scheduler INTERVAL_SCHEDULER = Schedulers.from(INTERVAL);

    private static final Object LOCK = new Object();
    /** Tasks that carry an id, so cancelAll can find them until they finish. */
    private static final List<Task> TAGGED = new ArrayList<>();
    /** Per serial: the running task first, then the ones waiting; tasks of one serial run one at a time, in order. */
    private static final Map<String, ArrayDeque<Task>> SERIALS = new HashMap<>();

    private BackgroundExecutor() {
    }

    /** Background work whose result goes back to the UI (requests, file work). */
    public static Scheduler postui() {
        return POST_UI_SCHEDULER;
    }

    public static Scheduler network() {
        return NETWORK_SCHEDULER;
    }

    /** A single scheduler thread for interval timers. */
    public static Scheduler intervalFg() {
        return INTERVAL_SCHEDULER;
    }

    public static void execute(Runnable runnable, ThreadType type) {
        execute(runnable, null, 0L, null, type);
    }

    public static void execute(Runnable runnable, long delayMillis, ThreadType type) {
        execute(runnable, null, delayMillis, null, type);
    }

    public static void execute(Runnable runnable, String id, String serial, ThreadType type) {
        execute(runnable, id, 0L, serial, type);
    }

    public static void execute(Runnable runnable, String id, long delayMillis, String serial, ThreadType type) {
        final Task task = new Task(runnable, id, serial);
        synchronized (LOCK) {
            if (id != null) {
                TAGGED.add(task);
            }
            if (delayMillis > 0) {
                task.delay = IO.schedule(() -> submit(task), delayMillis, TimeUnit.MILLISECONDS);
                return;
            }
        }
        submit(task);
    }

    /** Cancels the tasks with this id that have not started; the app never asks to interrupt a running one. */
    public static void cancelAll(String id, boolean mayInterruptIfRunning) {
        synchronized (LOCK) {
            for (Iterator<Task> it = TAGGED.iterator(); it.hasNext(); ) {
                Task task = it.next();
                if (id.equals(task.id)) {
                    task.cancelled = true;
                    if (task.delay != null && task.delay.cancel(false)) {
                        // Never submitted, so neither submit nor run will drop it.
                        it.remove();
                    }
                }
            }
        }
    }

    private static void submit(Task task) {
        synchronized (LOCK) {
            if (task.cancelled) {
                TAGGED.remove(task);
                return;
            }
            if (task.serial != null) {
                ArrayDeque<Task> queue = SERIALS.get(task.serial);
                if (queue == null) {
                    queue = new ArrayDeque<>();
                    SERIALS.put(task.serial, queue);
                }
                queue.add(task);
                if (queue.size() > 1) {
                    return;
                }
            }
        }
        IO.execute(task);
    }

    private static final class Task implements Runnable {
        final Runnable runnable;
        final String id;
        final String serial;
        volatile boolean cancelled;
        volatile Future<?> delay;

        Task(Runnable runnable, String id, String serial) {
            this.runnable = runnable;
            this.id = id;
            this.serial = serial;
        }

        @Override
        public void run() {
            try {
                if (!cancelled) {
                    runnable.run();
                }
            } catch (Throwable t) {
                Log.e(TAG, "task failed" + (id == null ? "" : " (" + id + ")"), t);
            } finally {
                Task next = null;
                synchronized (LOCK) {
                    TAGGED.remove(this);
                    if (serial != null) {
                        ArrayDeque<Task> queue = SERIALS.get(serial);
                        queue.poll();
                        next = queue.peek();
                        if (next == null) {
                            SERIALS.remove(serial);
                        }
                    }
                }
                if (next != null) {
                    IO.execute(next);
                }
            }
        }
    }

    static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
