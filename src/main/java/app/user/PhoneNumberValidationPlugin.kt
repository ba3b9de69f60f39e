/*
 * Validates a phone number in two steps when a PhoneNumberValidationMessage arrives. A GET to the
 * validation endpoint returns an authenticity check code and URL, which go to the ResultListener
 * provider, and the coroutine suspends until the provider reports back. A provider success is
 * posted to the same endpoint along with the original check code, and a provider failure becomes a
 * RestException. The provider is resolved in attach, so attach must run before any message is
 * handled.
 */
package app.user

import app.api.Endpoint
import app.callbacks4.RuntimeBase
import app.core2.Result
import plugin.PluginBase
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.InitiatePhoneNumberValidationResponse
import com.taldatix.measurementkit.model.user.ValidatePhoneNumberRequest
import com.taldatix.measurementkit.module.common.RestException
import com.taldatix.measurementkit.module.provider.ResultListener
import format.TypeToken
import kotlin.Unit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import net.jalvovia.HttpStatus
import org.lanvibex.model.CommonError

internal class PhoneNumberValidationPlugin : PluginBase<MeasurementKit>(),
    ResponderListener<PhoneNumberValidationMessage, Unit> {

    /**
     * Set in attach; handling a message before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var authenticityCheckProvider: ResultListener

    override suspend fun onMessage(message: PhoneNumberValidationMessage) {
        validatePhoneNumber()
    }

    private suspend fun validatePhoneNumber() {
        val checkResponse = apiClient().getRequest(
            Endpoint.ValidatePhoneNumber.render(emptyList()),
            TypeToken<InitiatePhoneNumberValidationResponse>(),
        )
        // Throws CancellationException if the caller was cancelled during the GET, so the provider
        // is never started for a cancelled caller.
        currentCoroutineContext().ensureActive()

        // Turns the provider's callback into a suspension; if the caller is cancelled while
        // waiting, the wait ends and a later resume of this continuation is ignored.
        val resultCode = suspendCancellableCoroutine<ResultListener.UploadResult> { continuation ->
            // The provider may report more than once; only the first result resumes the coroutine.
            var resumed = false

            val resultListener: Function1<Result<ResultListener.UploadResult>, Unit> = { result ->
                if (!resumed) {
                    // Set before resuming, because resuming the same continuation twice throws
                    // IllegalStateException.
                    resumed = true
                    when (result) {
                        is Result.Failure -> continuation.resumeWithException(result.reason)
                        is Result.Success -> continuation.resume(result.result)
                    }
                }
            }

            authenticityCheckProvider.onResult(
                checkResponse.authenticityCheckCode,
                checkResponse.authenticityCheckUrl,
                resultListener,
            )
        }
        // Stops before the result is used or posted if cancellation arrived while the provider was
        // running.
        currentCoroutineContext().ensureActive()

        // A provider failure becomes a RestException. For example, errorCode "X" and message "m"
        // give the details "X: m". With no errorCode, the message is used alone.
        val resultSaved = when (resultCode) {
            is ResultListener.UploadResult.Success -> resultCode.code
            is ResultListener.UploadResult.Failure -> throw RestException(
                httpStatus = HttpStatus.fromCode(resultCode.httpStatus),
                error = CommonError.CustomError(resultCode.message),
                details = resultCode.errorCode?.let { "$it: ${resultCode.message}" } ?: resultCode.message,
            )
        }

        val verifyRequest = ValidatePhoneNumberRequest(
            checkResponse.authenticityCheckCode,
            resultSaved,
        )

        // Uses the same endpoint as the initial GET; the response is discarded and any exception
        // reaches the sender uncaught.
        apiClient().postEntity(
            Endpoint.ValidatePhoneNumber.render(emptyList()),
            verifyRequest,
            TypeToken<ValidatePhoneNumberRequest>(),
            TypeToken<Unit>(),
        )
    }

    override val messageClass: KClass<PhoneNumberValidationMessage> = PhoneNumberValidationMessage::class

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        super.attach(context)
        authenticityCheckProvider = context.resolve(ResultListener::class)
    }
}
