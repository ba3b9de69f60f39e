/*
 * Supplies lazily computed values chosen by tag, each derived from the single captured target. The
 * results are a navigation controller, a resolved storage provider, a storage obtained through a
 * blocking message, a filled byte buffer, a dark-theme flag, or a log message string. Tag 1
 * instead sets the platform context's availability to None and returns Unit.
 */
package app.callbacks

import android.content.Context
import androidx.navigation.fragment.NavHostFragment
import app.buffer.ByteSink
import app.callbacks4.ManagedRuntime
import app.crypto.CryptoUtils
import app.callbacks4.TaskHost
import app.lifecycle.util.PlaceholderTheme
import app.lifecycle.util.ThemeDetector
import app.logging.Availability
import app.resource.LiveResource
import app.resource.LiveResourceBuilder
import app.configuration.PersistentStorageMessage
import app.ui.binding.ToolbarScreenBinding
import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.TransientStorageProvider
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.platform.AndroidPlatformContext

class LazyValueProvider2(
    val tag: Int,
    val target: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (tag) {
            0 -> {
                // The fragment container must already hold a NavHostFragment, or the cast throws.
                return (((target as SettingsDetailsContainerFragment).binding as ToolbarScreenBinding).fragmentContainer.getFragment() as NavHostFragment).navController
            }
            1 -> {
                val availability = Availability.None
                (target as AndroidPlatformContext).availability = availability
                return Unit
            }
            2 -> {
                return "Could not get file attributes for message of type " + (target as LanviBexMessage<*>)::class + " after write"
            }
            3 -> {
                // The whole target array is written into a new sink, which is returned for
                // reading.
                val sink = ByteSink()
                sink.write(target as ByteArray)
                return sink
            }
            4 -> {
                val context = target as Context
                // True only when the detected theme is Dark; any other result gives false.
                return ThemeDetector.detect(context) == PlaceholderTheme.Dark
            }
            5 -> {
                val owner = target
                // A target that is not a LiveResource gives the text "Loading: null" instead of
                // failing.
                val name = if (owner is LiveResource<*, *>) {
                    owner.name
                } else {
                    null
                }
                return "Loading: " + name
            }
            6 -> {
                return "Updating server state to: " + (target as MeasurementState)
            }
            7 -> {
                // The provider is looked up on the task host by its class and cast back to that
                // type.
                return (target as TaskHost).resolve(TransientStorageProvider::class) as TransientStorageProvider
            }
            8 -> {
                val fragment = target as ManagedRuntime<*>
                val message = PersistentStorageMessage()
                return fragment.sendBlocking(message) as PersistentStorage
            }
            else -> {
                return ((target as LiveResourceBuilder).toString()) + ": cancelling live data coroutine job"
            }
        }
    }
}
