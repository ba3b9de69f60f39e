/*
 * Runs one of several unrelated actions, chosen by the integer kind, on a receiver and an argument
 * that are cast to the types that action needs. The caller gets back Unit for the side-effect
 * cases, a byte channel, a message string or whatever createAppTheme returns. A receiver or
 * argument of the wrong type for the kind throws ClassCastException, and any kind other than 0 to
 * 4 cancels two LiveResources.
 */
package app.location

import android.content.Context
import app.attribution.createAppTheme
import app.callbacks4.ForegroundServiceLogger
import app.resource.LiveResource
import app.service.tasks.ResponseBuilder
import au.com.melmeren.point.net.engine.ControlEngine
import com.taldatix.measurementapp.common.view.CommonOption
import com.taldatix.measurementapp.common.view.DashboardMeasurementInfo
import io.ktor.utils.io.writer
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

class DispatchingThunk(
    private val receiver: Any,
    private val kind: Int,
    private val argument: Any,
) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (receiver as ControlEngine).shutdown(argument as ResetStateAction)
                Unit
            }
            1 -> {
                val onResult = argument as ResponseBuilder
                // Starts a writer coroutine in GlobalScope with the receiver as its context; the
                // channel is returned at once while writeTo fills it.
                GlobalScope.writer(receiver as CoroutineContext) {
                    onResult.writeTo(channel)
                }.channel
            }
            2 -> {
                val service = receiver as ForegroundServiceLogger.ServiceEntry
                "Failed to stop service: ${service::class}: ${argument as Throwable}"
            }
            3 -> createAppTheme(receiver as CommonOption, argument as Context)
            4 -> createAppTheme(receiver as DashboardMeasurementInfo, argument as Context)
            else -> {
                (receiver as LiveResource<*, *>).cancelIfLoading()
                (argument as LiveResource<*, *>).cancelIfLoading()
                Unit
            }
        }
    }
}
