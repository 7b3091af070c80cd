/*
 * Runs RxJava work on an Android Handler's thread by wrapping each runnable in a DelayedTask and
 * posting it as a delayed Message. scheduleDirect posts one-off tasks. createWorker returns a
 * HandlerWorker, which tags each message with itself so that dispose can drop all of its pending
 * tasks together. Exceptions thrown by a task go to RxJavaPlugins.onError instead of propagating
 * on the handler thread. The async flag makes messages asynchronous, so they are not held back by
 * sync barriers.
 */
package app.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;

final class HandlerScheduler extends Scheduler {

    private final Handler handler;
    private final boolean async;

    HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        // Lets installed RxJava hooks wrap or replace the runnable before it is queued.
        run = RxJavaPlugins.onSchedule(run);

        DelayedTask task = new DelayedTask(handler, run);
        Message message = Message.obtain(handler, task);
        if (async) {
            message.setAsynchronous(true);
        }
        // toMillis truncates, so a delay of 1500 microseconds is posted as 1 ms.
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return task;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler, async);
    }

    private static final class DelayedTask implements Runnable, Disposable {
        private final Handler handler;
        private final Runnable delegate;
        private volatile boolean disposed;

        DelayedTask(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override public void run() {
            try {
                delegate.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override public void dispose() {
            // Removes the task only if it is still queued; a task that is already running is not
            // interrupted.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }

    private static final class HandlerWorker extends Worker {

        private final Handler handler;
        private final boolean async;

        private volatile boolean disposed;

        HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @SuppressLint("NewApi")
        @Override public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            // Skips posting once the worker is disposed; the re-check after sending covers a
            // dispose that happens between here and sendMessageDelayed.
            if (disposed) {
                return Disposables.disposed();
            }

            run = RxJavaPlugins.onSchedule(run);

            DelayedTask delegate = new DelayedTask(handler, run);

            Message message = Message.obtain(handler, delegate);
            message.obj = this; // Used as token for batch disposal of this worker's tasks.

            if (async) {
                message.setAsynchronous(true);
            }
            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(delegate);
                return Disposables.disposed();
            }

            return delegate;
        }

        @Override public void dispose() {
            disposed = true;
            // Removes every queued message whose obj is this worker, which covers all of its tasks
            // that have not run yet.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }
}
