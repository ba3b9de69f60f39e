package app.executor;

import androidx.annotation.NonNull;

import da.C_2;

import n1.s_2;

/**
 * Gives access to a main-thread executor, a background executor and a dispatcher.
 */
public interface AppExecutors {
    @NonNull
    public AppExecutorsImpl.MainThreadExecutor getMainExecutor();

    @NonNull
    public s_2 getBackgroundExecutor();

    void executeOnBackground(@NonNull Runnable runnable);

    @NonNull
    public C_2 getDispatcher();
}
