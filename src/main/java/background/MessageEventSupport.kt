package background

import app.api2.LocalizedString
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.callbacks4.RuntimeBase
import app.logging.ConnectivityState
import com.google.firebase.messaging.RemoteMessage

// Names the push message handling (MessageEvent) reads the kit and its inputs by.

/** The title of a push notification (the shrunk name of [RemoteMessage.Notification.getTitle]). */
internal val RemoteMessage.Notification.a: String?
    get() = title

/** The text of [key] in the current language (same as [Localizer.resolve]). */
internal operator fun Localizer.get(key: LocalizedString): String = resolve(key)

/** The device state the kit runs in, as its platform reports it now. */
internal class KitStateStore(val state: ConnectivityState)

/** The device state of this kit's platform (the runtime behind the kit's interface). */
internal fun ManagedRuntime<*>.stateStore(): KitStateStore =
    KitStateStore((this as RuntimeBase<*>).platformContext.getState())

/** Has the kit's running plugins fetch their data again, as a background fetch does. */
internal fun ManagedRuntime<*>.refresh() {
    (this as RuntimeBase<*>).performBackgroundFetch()
}
