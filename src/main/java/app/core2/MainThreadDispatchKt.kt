@file:JvmName("MainThreadDispatchKt")

package app.core2

import lanvibex.cache.ThreadHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

val mainScope: CoroutineScope =
    MainScope()

/**
 * On the main thread block finishes before return. Otherwise it is launched and runs later.
 */
fun performOnMain(block: () -> Unit) {
    val current = Thread.currentThread()
    if (isMainThread(ThreadHolder(current))) {
        block()
    } else {
        CoroutineLauncher.launchSafely(
            mainScope,
            null,
            { block() },
        )
    }
}

/** Runs [block] on the main thread as [performOnMain] does, ignoring its result (for Java callers). */
fun dispatchOnMain(block: () -> Any?) {
    performOnMain { block() }
}
