/*
 * Waits for the timeout and, if the scope is still active, removes the observer handle, clears the
 * job reference and invokes the callback with a null value. Cancellation during the wait ends it
 * without any report.
 */
package app.resource

import lanvibex.cache.Removable
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

suspend fun timeoutObserverCoroutine(
    coroutineScope: CoroutineScope,
    timeout: Long,
    handle: Ref.ObjectRef<Removable>,
    job: Ref.ObjectRef<Job?>,
    callback: (LiveResource<*, *>, Nothing?) -> Unit,
    liveData: LiveResource<*, *>,
) {
    try {
        delay(timeout)
        coroutineScope.ensureActive()
        handle.element.remove()
        job.element = null

        callback(liveData, null)
    } catch (ex: CancellationException) {
        // cancellation ends the wait without reporting
    }
}
