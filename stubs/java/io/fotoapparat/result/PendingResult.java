/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat): a result that a worker thread makes. */
package io.fotoapparat.result;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class PendingResult<T> {
    /** The device's background threads, as Android's AsyncTask pool. */
    private static final Executor WORKER = AsyncTask.THREAD_POOL_EXECUTOR;
    private final FutureTask<T> result;

    PendingResult(Callable<T> work) {
        result = new FutureTask<>(work);
        WORKER.execute(result);
    }

    /** Calls back on the main thread once the result is made; a failed one is only logged. */
    public void whenDone(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            try {
                T value = result.get();
                main.post(() -> callback.onResult(value));
            } catch (ExecutionException | InterruptedException e) {
                Log.e("Fotoapparat", "The result failed", e);
            }
        });
    }

    public interface Callback<T> {
        void onResult(T result);
    }
}
