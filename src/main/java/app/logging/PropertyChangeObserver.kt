/*
 * Observable property delegate whose afterChange acts by kind. Kind 0 treats the values as
 * Availability for a platform context. Any other kind treats them as numbers and redraws a
 * progress bar.
 */
package app.logging

import com.taldatix.measurementapp.common.view.CommonProgressBar
import org.lanvibex.foundation.platform.AndroidPlatformContext
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PropertyChangeObserver(
    initial: Any?,
    private val kind: Int,
    private val target: Any,
) : ObservableProperty<Any?>(initial) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: Any?,
        newValue: Any?,
    ) {
        when (kind) {
            0 -> {
                val availability = newValue as Availability
                // Listeners are notified only when availability differs: None to None does
                // nothing, while None to another value refreshes state first and then notifies.
                if (oldValue as Availability != availability) {
                    val available = availability != Availability.None
                    val platform = target as AndroidPlatformContext
                    if (available) {
                        AndroidPlatformContext.refreshState(platform)
                    }
                    platform.listeners.forEach { it.onAvailabilityChanged(availability) }
                    Unit
                } else Unit
            }
            else -> {
                val progress = newValue as Number
                progress.toFloat()
                oldValue as Number
                oldValue.toFloat()
                // Every assignment, even of an equal value, re-lays out and refreshes the bar.
                val progressBar = target as CommonProgressBar
                progressBar.requestLayout()
                progressBar.refreshProgress()
            }
        }
    }
}
