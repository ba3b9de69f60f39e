package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import da.C_2;
import da.l0_2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import n1.s_2;

public final class AppExecutorsImpl implements AppExecutors {

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread builds this
     * object.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MainThreadExecutor mainExecutor = new MainThreadExecutor();

    public final s_2 backgroundExecutor;

    public final C_2 dispatcher;

    public AppExecutorsImpl(@NonNull ExecutorService backgroundExecutor) {
        // The dispatcher is built from this wrapper, not from the raw ExecutorService passed in.
        this.backgroundExecutor = new s_2(backgroundExecutor);
        this.dispatcher = l0_2.a(this.backgroundExecutor);
    }

    @Override
    @NonNull
    public final MainThreadExecutor getMainExecutor() {
        return this.mainExecutor;
    }

    @Override
    @NonNull
    public final s_2 getBackgroundExecutor() {
        return this.backgroundExecutor;
    }

    @Override
    public final void executeOnBackground(Runnable command) {
        this.backgroundExecutor.execute(command);
    }

    @Override
    @NonNull
    public final C_2 getDispatcher() {
        return this.dispatcher;
    }

    // Posts every task to the main looper.
    public final class MainThreadExecutor implements Executor {

        /**
         * Never runs the task inline, even on the main thread; it always waits its turn in the
         * looper queue.
         */
        @Override
        public final void execute(@NonNull Runnable command) {
            mainHandler.post(command);
        }
    }
}
