package util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.util.formatHtmlBullets as formatHtmlBulletsImpl
import app.lifecycle.util.launchWhenStateAtLeast as launchWhenStateAtLeastImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Same as [app.lifecycle.util.formatHtmlBullets]. */
fun String.formatHtmlBullets(): CharSequence = formatHtmlBulletsImpl()

/** Same as [app.lifecycle.util.launchWhenStateAtLeast]. */
fun LifecycleOwner.launchWhenStateAtLeast(
    state: Lifecycle.State,
    context: CoroutineContext = EmptyCoroutineContext,
    eager: Boolean = false,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchWhenStateAtLeastImpl(state, context, eager, block)
