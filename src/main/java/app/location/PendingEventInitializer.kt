/*
 * Loads the persisted pending fence events into the engine, then purges stale ones in the
 * background. Initialize sets the engine's list once before returning. It then launches, on the
 * given dispatcher, a reload that deletes each event whose earliest fence entry is older than one
 * day, and reloads the list after every delete.
 */
package app.location

import android.content.Context
import app.notification.db.EventRepository2
import au.com.melmeren.point.net.engine.FenceCheckoutEngine
import au.com.melmeren.point.net.engine.event.TriggerEvent.FenceEnteredEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

internal class PendingEventInitializer(
    private val engine: FenceCheckoutEngine,
    private val persistence: EventRepository2,
    private val context: Context,
    private val dispatcher: CoroutineDispatcher
) {
    suspend fun initialize() {
        engine.pendingFences = persistence.getPendingEvents()
        engine.launch(dispatcher) {
            engine.pendingFences = persistence.getPendingEvents()
            // Pending fence events whose earliest entry is more than one day old
            val pendingFencesToDelete = engine.pendingFences.filter {
                it.fenceEntryEvents.map { entry -> (entry as FenceEnteredEvent).eventTime }
                    .min() < Instant.now().plusSeconds(-86400)
            }
            if (pendingFencesToDelete.isNotEmpty()) {
                pendingFencesToDelete.forEach {
                    SdkLogger.writeLog(context, "Deleting PendingEvent: $it", true)
                    persistence.deletePendingEvent(it)
                    //update pending fences list to remove pending fences deleted above
                    engine.pendingFences = persistence.getPendingEvents()
                }
            }
        }
    }
}
