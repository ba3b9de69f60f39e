package app.messaging2

import android.content.Context
import app.attribution.createAppTheme
import app.devmenu.ListItem
import app.lanralix.EventSinkHolder
import app.observable.MeasurementKitTag
import app.resource.BoundResource
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.main.MeasurementStateFeatureFlag
import com.taldatix.measurementapp.lanralix.LanraLixZenreRixItemView
import da.s0_2
import kotlin.jvm.internal.Ref

/**
 * Kinds 0 and 1 build log texts, 2 launches the flag, and 3 builds a theme. Any other kind handles
 * the provider reference.
 */
class DeferredDispatch(
    private val receiver: Any?,
    private val kind: Int,
    private val payload: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> return "Could not read message from file: ${receiver as String}: ${payload as Throwable}"
            // The payload is interpolated as is, so a null value appears as "null".
            1 -> return "Invalid value for property '${receiver as String}' encountered: $payload"
            2 -> {
                val coordinator = receiver as MainCoordinatorImpl
                (coordinator.featureFlags.value as MeasurementStateFeatureFlag).launchOnce(
                    coordinator.activity(),
                    payload as List<*>,
                    MeasurementKitTag(5, coordinator)
                )
                return Unit
            }
            3 -> {
                return createAppTheme(receiver as LanraLixZenreRixItemView, payload as Context)
            }
            else -> {
                // A null reference skips both the post and the reset.
                val providerRef = receiver as Ref.ObjectRef<s0_2?>
                providerRef.element?.let { provider ->
                    if (provider.e()) {
                        // Posting happens only when e() returns true.
                        EventSinkHolder.shared.post(ListItem(9, payload as BoundResource<*>))
                    }
                    // Runs whether or not e() returned true.
                    provider.i(null)
                }
                return Unit
            }
        }
    }
}
