/*
 * Reads the verification profile for a VerificationProfileReadMessage. It turns the message's
 * arguments into query parameters, sends a GET to the profile verification endpoint, and unwraps
 * the OptionalResponse it gets back into a ProfileResponse.
 */
package app.user

import app.api.Endpoint
import app.api2.MapUtils
import app.telemetry.unwrapOrThrow
import plugin.PluginBase
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.ProfileResponse
import format.TypeToken
import kotlin.reflect.KClass
import org.lanvibex.model.common.OptionalResponse

internal class VerificationProfileReadPlugin : PluginBase<MeasurementKit>(),
    ResponderListener<VerificationProfileReadMessage, ProfileResponse> {
    override suspend fun onMessage(message: VerificationProfileReadMessage): ProfileResponse {
        // Null values are filtered out before the non-null assertion runs. For example,
        // checkIfNecessary = false with a null taskIdentifier yields only check_necessity =
        // "false".
        val queryParams = MapUtils.toPairs(mapOf(
            "check_necessity" to message.arguments.checkIfNecessary.toString(),
            "task_identifier" to message.arguments.taskIdentifier,
        ).filterValues { it != null }.mapValues { it.value!! })

        val res = apiClient().getRequest(
            Endpoint.ProfileVerification.render(emptyList()),
            TypeToken<OptionalResponse<ProfileResponse>>(),
            queryParams,
        )

        // Whatever unwrapOrThrow returns or throws becomes the handler's result; nothing is caught
        // here.
        return res.unwrapOrThrow()
    }

    override val messageClass: KClass<VerificationProfileReadMessage> =
        VerificationProfileReadMessage::class
}
