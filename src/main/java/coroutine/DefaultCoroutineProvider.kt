package coroutine

import app.profile.DeferredFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers coroutines run on: [dispatchers] for all, [io] for blocking work. */
class DefaultCoroutineProvider(val dispatchers: Dispatchers = Dispatchers) {
    /** Made on first use (see DeferredFactory kind 4). */
    @Suppress("UNCHECKED_CAST")
    val io: CoroutineDispatcher by lazy(DeferredFactory(4, this) as () -> CoroutineDispatcher)
}
