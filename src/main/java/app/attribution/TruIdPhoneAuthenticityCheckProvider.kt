/*
 * Checks a phone number by opening a check URL over the cellular data connection and turning the
 * JSON reply into an upload result. onCreate stores the provider context and onConfiguration
 * validates the settings. onResult launches the work on a private single-threaded scope and calls
 * the lazily created client. It maps the error field, HTTP status and response body to a success
 * carrying a login token or a localized failure. The result goes to the completion on the main
 * thread.
 */
package app.attribution

import app.action.LazySupplier
import app.client.SharedClient
import app.api2.LocalizationHelper
import app.core2.Result
import app.diagnostics.Loggers
import app.measurement.tasks.StringKey
import app.messaging2.ConfigurationUtils
import app.messaging2.ProviderHost
import app.module.ModuleRegistry.ProviderContext
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementkit.module.provider.ResultListener
import compat.FlagProvider
import compat.createJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL

class TruIdPhoneAuthenticityCheckProvider(
    val stringRepository: MeasurementApplication.StringLocalizer,
) : ResultListener {

    /**
     * All checks share one dedicated thread, so their processing never runs in parallel.
     */
    val scope =
        CoroutineScope(
            newSingleThreadContext("auth-check-provider") + FlagProvider.createJob(),
        )

    var providerContext: ProviderContext? = null
    val lazyService = lazy(LazySupplier(2, this))

    override fun onCreate(context: ProviderHost) {
        // The cast throws ClassCastException if the host is not a ProviderContext.
        providerContext = context as ProviderContext
    }

    override fun onConfiguration(config: Map<String, String>) {
        // The configuration is only validated; this provider stores none of it.
        ConfigurationUtils.validateConfiguration(
            config,
        )
    }

    override fun onResult(
        checkId: String,
        checkUrl: String,
        completion: (Result<ResultListener.UploadResult>) -> Unit,
    ) {
        scope.launch {
            // Throws CancellationException, skipping the request, if the scope was cancelled
            // before the coroutine started.
            ensureActive()
            // the SDK instance is created lazily on first use
            val response = (lazyService.value as SharedClient)
                .openWithDataCellular(URL(checkUrl))
            Loggers.DEFAULT.debug e@{
                "CheckId: ${checkId}\n Response: $response"
            }
            // A top-level error field wins over any status: its text is placed in the generic
            // error message and reported as code 500.
            val result: ResultListener.UploadResult? = if (response.has("error")) {
                val text = LocalizationHelper.formatLocalized(
                    stringRepository,
                    StringKey.PHONE_NUMBER_VALIDATION_ERROR_OTHER,
                    response.optString("error"),
                )
                ResultListener.UploadResult.FailureResult(
                    responseCode = 500,
                    errorText = text,
                    errorCode = "",
                )
            } else when (val status = response.opt("http_status")) {
                // 200
                is Int if status == 200 -> {
                    // A 200 succeeds only if the body has a string code and a string check_id
                    // equal to the requested checkId; for example, check_id "B" for checkId "A"
                    // does not succeed even when a code is present.
                    val body = response.opt("response_body") as? JSONObject
                    val login = body?.opt("code") as? String
                    val validatedCheckId = body?.opt("check_id") as? String
                    if (login != null && validatedCheckId != null && validatedCheckId == checkId) {
                        ResultListener.UploadResult.SuccessResult(loginToken = login)
                    } else {
                        val error = body?.opt("error") as? String
                        val desc = body?.opt("error_description") as? String
                        // A specific failure needs both error and error_description as strings;
                        // for example, {"error":"x","error_description":"y"} gives text built from
                        // "x: y" with errorCode "x", otherwise the result is null.
                        if (error != null && desc != null) {
                            val errorText = LocalizationHelper.formatLocalized(
                                stringRepository,
                                StringKey.PHONE_NUMBER_VALIDATION_ERROR_OTHER,
                                "$error: $desc",
                            )
                            ResultListener.UploadResult.FailureResult(
                                responseCode = 500,
                                errorCode = error,
                                errorText = errorText,
                            )
                        } else {
                            null
                        }
                    }
                }

                is Int -> {
                    // Only these five statuses get their own messages; any other integer, such as
                    // 500, gives null.
                    when (status) {
                        // 400 and 501 share the unsupported-operator message.
                        400, 501 -> ResultListener.UploadResult.FailureResult(
                            responseCode = status,
                            errorText = LocalizationHelper.formatLocalized(
                                stringRepository,
                                StringKey.PHONE_NUMBER_VALIDATION_ERROR_UNSUPPORTED_OPERATOR,
                            ),
                            errorCode = "",
                        )

                        404 -> ResultListener.UploadResult.FailureResult(
                            responseCode = status,
                            errorText = LocalizationHelper.formatLocalized(
                                stringRepository,
                                StringKey.PHONE_NUMBER_VALIDATION_ERROR_NOT_FOUND,
                            ),
                            errorCode = "",
                        )

                        412 -> ResultListener.UploadResult.FailureResult(
                            responseCode = status,
                            errorText = LocalizationHelper.formatLocalized(
                                stringRepository,
                                StringKey.PHONE_NUMBER_VALIDATION_ERROR_INVALID_IP,
                            ),
                            errorCode = "",
                        )

                        429 -> ResultListener.UploadResult.FailureResult(
                            responseCode = status,
                            errorText = LocalizationHelper.formatLocalized(
                                stringRepository,
                                StringKey.PHONE_NUMBER_VALIDATION_ERROR_RATE_LIMIT_REACHED,
                            ),
                            errorCode = "",
                        )

                        else -> null
                    }
                }

                else -> null
            }
            // Every null outcome becomes a 500 failure with the invalid-response message. This
            // covers an unmatched 200 body, an unlisted status and a missing or non-integer
            // http_status.
            val value = result ?: ResultListener.UploadResult.FailureResult(
                responseCode = 500,
                errorText = LocalizationHelper.formatLocalized(
                    stringRepository,
                    StringKey.PHONE_NUMBER_VALIDATION_ERROR_INVALID_RESPONSE,
                ),
                errorCode = "",
            )
            // report back on the main thread
            withContext(Dispatchers.Main) {
                // Skips the completion if the scope was cancelled while the request ran.
                ensureActive()
                // Failures are delivered inside Result.Success too; the UploadResult subtype
                // carries the outcome.
                completion(Result.Success(value))
            }
        }
    }
}
