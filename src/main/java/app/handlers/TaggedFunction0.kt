/*
 * Gathers many small zero-argument actions into one Function0 that is chosen by tag, each casting
 * value to the type its branch expects. Most branches return a log message string. Others split
 * and encode a link path, notify low-memory listeners, wrap a fresh stream, or build placeholder
 * parameters with a light appearance. The rest send a storage request, look up the navigation
 * controller, dispatch pending coordinator work or open measurement info. Any tag above 15 treats
 * value as a String, so a wrong pairing fails at a cast.
 */
package app.handlers

import app.buffers.ByteSinkBuffer
import app.callbacks4.LifecycleListener
import app.configuration.PersistentStorageMessage
import app.actions.AppLink
import app.logging.PowerState
import app.measurement.viewmodel.MeasurementViewModel
import app.params.ParameterFactory
import app.streams.StreamHolder
import app.theme.Appearance
import app.wrappers.StreamWrapper
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.lanralix.MeasurementInfoFragment
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.StreamSource
import androidx.navigation.fragment.NavHostFragment
import io.ktor.client.plugins.ResponseException
import net.jalvovia.UrlSegment
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.platform.AndroidPlatformContext
import org.lanvibex.model.core.ClientVersion

class TaggedFunction0(
    val tag: Int,
    val value: Any?,
) : Function0<Any?> {
    override operator fun invoke(): Any? =
        when (tag) {
            0 -> {
                // Builds the same message the poll adapter logs. The flag is appended separately
                // because the data class toString leaves it out.
                val option = value as PollOption
                "Updating option $option animated: ${option.shouldAnimate}"
            }
            1 ->
                "registerRuntimeListener(${value as LifecycleListener})"
            2 ->
                (value as AppLink).url.path
                    .split("/")
                    .map { UrlSegment.encode(it) }
            3 -> {
                val context = value as AndroidPlatformContext
                // Every registered listener is told, in list order; the branch itself returns
                // Unit.
                context.lowMemoryListeners.forEach { it.onLowMemory() }
                Unit
            }
            4 -> "Starting scheduled message: ${(value as LanviBexMessage).shortDescription()}"
            5 -> "BlueDot left zone: ${value as GeoTriggerEvent}"
            6 -> ClientVersion.describe(value as ClientVersion)
            7 -> {
                val holder = value as StreamHolder
                // Each call asks the factory for a new source and pairs it with its own new
                // buffer, so no buffer is shared between calls.
                val stream = StreamSource(holder.factory.invoke(), ByteSinkBuffer())
                StreamWrapper(stream)
            }
            8 -> {
                val fragment = value as WebViewFragment
                ParameterFactory.create(
                    fragment,
                    DefaultPlaceholder.PlaceholderOptions(
                        appearance = Appearance.Light,
                        placeholderContainerProvider = { fragment.placeholderContainer },
                        callback = { fragment.nextPage() },
                    ),
                )
            }
            9 ->
                "Received error from PanelSync backend: ${value as ResponseException}"
            10 ->
                "Validating measurement state because of battery state change to ${value as PowerState}"
            11 ->
                "Invalidate ${value as MeasurementViewModel}"
            12 ->
                (value as EmailAddressLoginFragment).measurementKit.sendBlocking<PersistentStorage, PersistentStorageMessage>(PersistentStorageMessage())
            13 -> {
                val fragment =
                    (value as MainActivity)
                        .supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                (fragment as NavHostFragment).navController
            }
            14 -> (value as MainCoordinatorImpl).dispatchPending()
            15 -> {
                // This statement-only cast smart-casts value for the call below.
                value as MeasurementInfoFragment
                value.mainActivity().showMeasurementInfo(value)
                Unit
            }
            else -> "${value as String}: cached data is expired"
        }
}
