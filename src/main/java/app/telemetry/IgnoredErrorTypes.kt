/*
 * Holds a fixed set of five LanviBexError subclasses. A contains lookup matches an error's exact
 * KClass, not subclasses of these entries.
 */
package app.telemetry

import com.taldatix.measurementkit.model.common.MeasurementKitError
import kotlin.reflect.KClass
import org.lanvibex.model.LanviBexError
import org.lanvibex.model.CommonError

internal object IgnoredErrorTypes
{
   val ignoredErrors : Set<KClass<out LanviBexError>> =
      setOf(
         MeasurementKitError.SimCardRequired::class,
         CommonError.InvalidCountry::class,
         CommonError.InvalidIPAddress::class,
         MeasurementKitError.ClientNotSupported::class,
         MeasurementKitError.DeviceNotSupported::class,
      )
}
