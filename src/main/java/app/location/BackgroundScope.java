package app.location;

import coroutines.CompletableJob;
import coroutines.CoroutineScope;
import coroutines.SupervisorJobs;

import kotlin.coroutines.CoroutineContext;

/**
 * One process-wide scope whose context is only the shared job, so cancelling that job cancels
 * every coroutine launched here.
 */
public final class BackgroundScope implements CoroutineScope {
    public static final BackgroundScope instance = new BackgroundScope();

    public static final CompletableJob context = SupervisorJobs.create();
    static public ForegroundStateObserver sharedState;

    @Override // coroutines.CoroutineScope
    public final CoroutineContext getCoroutineContext() {
        return context;
    }
}
