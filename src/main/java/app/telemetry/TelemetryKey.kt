package app.telemetry

import app.callbacks4.TypedSource
import kotlin.reflect.KClass

/** Key under which [ServerEvent]s are published for listeners to receive. */
object TelemetryKey : TypedSource<ServerEvent>
{
   override val type: KClass<ServerEvent> = ServerEvent::class

   /**
    * The simple class name is used, so logs show "TelemetryKey" rather than an object identity.
    */
   override fun toString() = TelemetryKey::class.simpleName.toString()
}
