/*
 * Declares the app's executors: a main-thread executor, a serial background executor, a shortcut
 * to run work on it, and a coroutine dispatcher.
 */
package app.executor;

import androidx.annotation.NonNull;

import kotlinx.coroutines.CoroutineDispatcher;

import androidx.work.impl.utils.SerialExecutorImpl;

public interface AppExecutors {
    @NonNull
    public AppExecutorsImpl.MainThreadExecutor getMainExecutor();

    @NonNull
    public SerialExecutorImpl getBackgroundExecutor();

    void executeOnBackground(@NonNull Runnable runnable);

    @NonNull
    public CoroutineDispatcher getDispatcher();
}
