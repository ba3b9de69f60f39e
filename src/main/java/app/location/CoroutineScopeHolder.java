/*
 * Supplies a coroutine scope whose whole context is one supervisor job.
 */
package app.location;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.SupervisorKt;

public final class CoroutineScopeHolder implements CoroutineScope {

    /**
     * A failing child does not cancel this job or its siblings, and cancelling the job cancels
     * every child.
     */
    public final CompletableJob context = SupervisorKt.SupervisorJob(null);

    @Override
    public final CoroutineContext getCoroutineContext() {
        return context;
    }
}
