package launcher

import app.core2.launchSafely as launchLogged
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Launches [block] in this scope; a failure of the block is logged instead of crashing the scope. */
fun CoroutineScope.launchSafely(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    launchLogged(context = context, block = block)
