/*
 * Runs doInBackground on a worker thread and hands its result to onPostExecute on the main thread.
 * onPreExecute runs first, on the thread that called execute. The cancelled flag is checked both
 * before posting and again on the main thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * One worker thread per instance, so repeated execute calls on the same task run one after
     * another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected volatile boolean cancelled = false;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected abstract void onPostExecute(Result result);

    public void execute(Params... params) {
        startExecution(params);
    }

    private void startExecution(Params... params) {
        onPreExecute();
        executor.execute(() -> runInBackground(params));
    }

    /**
     * Chạy trong background thread, kiểm tra cancel rồi gọi deliverResult
     */
    private void runInBackground(Params[] params) {
        // The work runs to completion even when cancelled; the flag only stops delivery.
        Result result = doInBackground(params);
        if (!cancelled) {
            handler.post(() -> deliverResult(result));
        }
    }

    /**
     * Deliver kết quả về main thread thông qua onPostExecute
     */
    private void deliverResult(Result result) {
        // Checked again because cancellation can happen after posting but before this runs.
        if (!cancelled) {
            onPostExecute(result);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
