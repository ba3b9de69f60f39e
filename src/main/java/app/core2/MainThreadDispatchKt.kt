package app.core2

import lanvibex.cache.ThreadHolder
import da.H_2
import ia.c_2

val mainScope: c_2 =
    H_2.b()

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
            15,
        )
    }
}
