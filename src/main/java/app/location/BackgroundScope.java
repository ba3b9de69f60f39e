package app.location;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * One process-wide scope whose context is only the shared job, so cancelling that job cancels
 * every coroutine launched here.
 */
public final class BackgroundScope implements CoroutineScope {
    public static final BackgroundScope instance = new BackgroundScope();

    public static final CompletableJob context = SupervisorKt.SupervisorJob(null);
    static public ForegroundStateObserver sharedState;

    @Override // kotlinx.coroutines.CoroutineScope
    public final CoroutineContext getCoroutineContext() {
        return context;
    }

    /**
     * Once the SDK's service has ended, the foreground observer is taken off the process
     * lifecycle, on the main thread, and the shared state cleared. Nothing happens when no
     * observer was registered.
     */
    public static void onServiceEnded() {
        ForegroundStateObserver observer = sharedState;
        if (observer != null) {
            BuildersKt.launch(instance, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    new ProcessLifecycleCoroutine(observer, null));
        }
    }
}
