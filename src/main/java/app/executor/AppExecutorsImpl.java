/*
 * Wraps one ExecutorService in a serial executor and exposes it three ways: directly, through
 * executeOnBackground, and as a coroutine dispatcher, so all three feed the same queue.
 * Main-thread work goes through a Handler on the main looper.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import androidx.work.impl.utils.SerialExecutorImpl;

public final class AppExecutorsImpl implements AppExecutors {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MainThreadExecutor mainExecutor = new MainThreadExecutor();

    public final SerialExecutorImpl backgroundExecutor;

    public final CoroutineDispatcher dispatcher;

    public AppExecutorsImpl(@NonNull ExecutorService backgroundExecutor) {
        this.backgroundExecutor = new SerialExecutorImpl(backgroundExecutor);
        // Built from the serial wrapper rather than the raw service, so coroutines dispatched here
        // take turns with tasks passed to executeOnBackground.
        this.dispatcher = ExecutorsKt.from(this.backgroundExecutor);
    }

    @Override
    @NonNull
    public final MainThreadExecutor getMainExecutor() {
        return this.mainExecutor;
    }

    @Override
    @NonNull
    public final SerialExecutorImpl getBackgroundExecutor() {
        return this.backgroundExecutor;
    }

    @Override
    public final void executeOnBackground(Runnable command) {
        this.backgroundExecutor.execute(command);
    }

    @Override
    @NonNull
    public final CoroutineDispatcher getDispatcher() {
        return this.dispatcher;
    }

    // Posts every task to the main looper.
    public final class MainThreadExecutor implements Executor {

        @Override
        public final void execute(@NonNull Runnable command) {
            // Handler.post always queues the task, even when called on the main thread, so it runs
            // after the caller returns.
            mainHandler.post(command);
        }
    }
}
