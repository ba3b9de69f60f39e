/*
 * Holds five deferred actions behind a no-argument function, chosen by kind. Kinds 0 and 1 only
 * build log text, kind 2 launches feature highlights, kind 3 creates an app theme, and any other
 * kind cancels a job held in a shared reference. Receiver and payload are cast only when invoke
 * runs.
 */
package app.messaging2

import android.content.Context
import app.attribution.createAppTheme
import app.observable.MeasurementKitTag
import app.resource.BoundResource
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.main.FeatureHighlightController
import com.taldatix.measurementapp.main.featureHighlights
import com.taldatix.measurementapp.main.launchOnce
import com.taldatix.measurementapp.lanralix.LanraLixZenreRixItemView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class DeferredDispatch(
    private val receiver: Any?,
    private val kind: Int,
    private val payload: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> return "Could not read message from file: ${receiver as String}: ${payload as Throwable}"
            1 -> return "Invalid value for property '${receiver as String}' encountered: $payload"
            2 -> {
                // The highlight controller comes from the coordinator's featureHighlights value by
                // cast, the payload list is passed on as is, and the completion callback ignores
                // its Boolean.
                val coordinator = receiver as MainCoordinatorImpl
                (coordinator.featureHighlights.value as FeatureHighlightController).launchOnce(
                    coordinator.activity(),
                    payload as List<*>,
                    { _: Boolean -> } // the follow-up (SwitchFunction1 case 5: handleFeatureHighlight) is not in the build
                )
                return Unit
            }
            3 -> {
                return createAppTheme(receiver as LanraLixZenreRixItemView, payload as Context)
            }
            else -> {
                // Any kind outside 0 to 3, negatives included, expects an ObjectRef whose element
                // may be null; a null element means nothing is posted or cancelled.
                val providerRef = receiver as Ref.ObjectRef<Job?>
                providerRef.element?.let { provider ->
                    if (provider.isActive) {
                        // Posting happens only while the job is active.
                        MeasurementKitTag.DEFAULT.post { "${payload as BoundResource<*, *, *>}: cancel" }
                    }
                    // Runs whether or not the job was active.
                    provider.cancel(null)
                }
                return Unit
            }
        }
    }
}
