/*
 * Adapts the app context's worker to the Executor interface: each runnable passed to execute is
 * posted to the worker instead of running on the caller's thread.
 */
package app.measurement;

import java.util.concurrent.Executor;

public final class ExecutorAdapter implements Executor {

    public final AppContext appContext;

    public ExecutorAdapter(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.appContext.worker().post(runnable);
    }
}
