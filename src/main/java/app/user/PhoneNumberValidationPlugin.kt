package app.user

import app.api.Endpoint
import app.callbacks4.RuntimeBase
import app.core2.Result
import app.plugin.PluginBase
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.InitiatePhoneNumberValidationResponse
import com.taldatix.measurementkit.model.user.ValidatePhoneNumberRequest
import com.taldatix.measurementkit.module.common.RestException
import com.taldatix.measurementkit.module.provider.ResultListener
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

    private lateinit var authenticityCheckProvider: ResultListener

    override suspend fun onMessage(message: PhoneNumberValidationMessage) {
        validatePhoneNumber()
    }

    private suspend fun validatePhoneNumber() {
        val checkResponse = apiClient().fetch(
            Endpoint.ValidatePhoneNumber.render(),
            typeTokenOf<InitiatePhoneNumberValidationResponse>(),
        )
        // Stops before starting the provider check if the caller was cancelled during the fetch.
        currentCoroutineContext().ensureActive()

        // Suspends until the provider reports back through resultListener.
        val resultCode = suspendCancellableCoroutine<ResultListener.UploadResult> { continuation ->
            // The provider may report more than once; only the first result resumes the coroutine.
            var resumed = false

            val resultListener: Function1<Result<ResultListener.UploadResult>, Unit> = { result ->
                if (!resumed) {
                    resumed = true
                    when (result) {
                        is Result.Failure -> continuation.resumeWithException(result.exception)
                        is Result.SuccessResult -> continuation.resume(result.value)
                    }
                }
            }

            // The provider gets the code and URL from the server's initiate response.
            authenticityCheckProvider.onResult(
                checkResponse.authenticityCheckCode,
                checkResponse.authenticityCheckUrl,
                resultListener,
            )
        }
        // Cancellation while waiting on the provider stops the flow before the result is posted.
        currentCoroutineContext().ensureActive()

        // A provider failure becomes a RestException. For example, errorCode "X" and message "m"
        // give the message "X: m". With no errorCode, the message is used alone.
        val resultSaved = when (resultCode) {
            is ResultListener.UploadResult.SuccessResult -> resultCode.value
            is ResultListener.UploadResult.FailureResult -> throw RestException(
                status = HttpStatus.fromCode(resultCode.httpStatus),
                error = CommonError.CustomError(resultCode.message),
                message = resultCode.errorCode?.let { "$it: ${resultCode.message}" } ?: resultCode.message,
            )
        }

        // Pairs the code from the initiate step with the provider's value, so both must come from
        // the same run.
        val verifyRequest = ValidatePhoneNumberRequest(
            checkResponse.authenticityCheckCode,
            resultSaved,
        )

        // Posts to the same endpoint the initiate step fetched from.
        apiClient().post(
            Endpoint.ValidatePhoneNumber.render(),
            verifyRequest,
            typeTokenOf(),
            typeTokenOf<Unit>(),
        )
    }

    override val messageClass: KClass<PhoneNumberValidationMessage> = PhoneNumberValidationMessage::class

    override fun onAttach(context: RuntimeBase.PluginContext) {
        super.onAttach(context)
        authenticityCheckProvider = context.get()
    }
}
