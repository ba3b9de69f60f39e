package subscriptions

import app.callbacks4.Removable
import events.KitReadyEvent
import org.lanvibex.foundation.LanviBexMessageBus

/**
 * A subscription to the kit; removing it stops the deliveries.
 */
typealias EventSubscription = Removable

/**
 * Calls [handler] once the kit runs. With [replay] it is called at once when the kit already
 * runs; without, only when the kit starts after this call. Removing the subscription before
 * then drops the call.
 */
fun LanviBexMessageBus.subscribe(event: KitReadyEvent, replay: Boolean, handler: () -> Unit): EventSubscription {
    var active = true
    var subscribing = true
    runWhenReady {
        // Run during this call means the kit was running already.
        if (active && (replay || !subscribing)) handler()
    }
    subscribing = false
    return object : Removable {
        override fun remove() {
            active = false
        }
    }
}
