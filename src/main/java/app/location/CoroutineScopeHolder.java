package app.location;

import app.coroutines.SupervisorJobs;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeHolder implements CoroutineScope {

    public final CompletableJob context = SupervisorJobs.create();

    @Override
    public final CoroutineContext getCoroutineContext() {
        // The context is just this job; launches without a dispatcher use Dispatchers.Default.
        return context;
    }
}
