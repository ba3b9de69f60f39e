package app.geofence

import app.api.UploadEndpoint
import app.io.ByteReader
import app.observable.MeasurementKitTag
import app.shop.ExceptionLogMessage
import com.taldatix.measurementkit.model.common.MeasurementKitError
import com.taldatix.measurementkit.module.common.RestException
import com.taldatix.measurementkit.module.measurement.UploadFingerprintMessage
import com.taldatix.measurementkit.module.provider.ClientConfigurer
import com.taldatix.measurementkit.module.provider.toHttpStatus
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.path
import io.ktor.http.takeFrom
import net.jalvovia.toCommonError
import org.lanvibex.foundation.LanviBexException

class UploadToPanelSyncLambda(
    private val plugin: UploadFingerprintPlugin,
    private val message: UploadFingerprintMessage
) {

    /**
     * Needs both a stored access token and a stored configuration; missing either fails at once
     * with a non-retryable error.
     */
    suspend operator fun invoke(resumePoint: String?, session: ByteReader) {
        val environmentConfig = plugin.persistentStorage.lastAccessTokenResponse
            ?: throw LanviBexException("Cannot upload fingerprint file, no access token available", retryable = false)

        val serverConfig = plugin.persistentStorage.configuration
            ?: throw LanviBexException("Cannot upload fingerprint file, no configuration available", retryable = false)

        // Looks up the server by the token's country code first, then the "default" entry. The
        // exception thrown when both are missing does not set retryable here.
        val baseUrl = serverConfig.fingerPrintServerUrls[environmentConfig.countryCode]
            ?: serverConfig.fingerPrintServerUrls["default"]
            ?: throw LanviBexException("Cannot upload fingerprint file, no server defined for country ${environmentConfig.countryCode}")

        val userId = message.metaData.userIdentifier
        val startTime = message.startTime
        val endTime = startTime + message.duration

        // For example, userIdentifier "u1", startTime 1000 and duration 500 give
        // "u1-1000-1500.cas".
        val fileName = "$userId-$startTime-$endTime.cas"

        val uri = URLBuilder(baseUrl).apply {
            // Entry point for files api
            path(UploadEndpoint.Files.route(emptyList()))
        }.build()

        // The panel sync backend supplies the base URL for the HTTP client. The upload target
        // itself is always the files route on the fingerprint server chosen above.
        plugin.restProvider.withBackend(
            AbstractMessagePlugin.PANEL_SYNC_BACKEND,
            SendFingerprintLambda(
                plugin = plugin,
                intent = uri,
                message = message,
                fileName = fileName,
                session = session
            )::invoke
        )
    }

    private class SendFingerprintLambda(
        private val plugin: UploadFingerprintPlugin,
        private val intent: Url,
        private val message: UploadFingerprintMessage,
        private val fileName: String,
        private val session: ByteReader
    ) {
        suspend operator fun invoke(baseUrl: String?, path: String?) {
            try {
                // This IllegalArgumentException is not a ResponseException, so it passes through
                // without being converted to a RestException.
                requireNotNull(baseUrl)
                plugin.httpClientProvider.withClient(
                    plugin.uuid,
                    ClientConfigurer(baseUrl, 1, plugin),
                    PostFingerprintLambda(
                        intent = intent,
                        message = message,
                        fingerprintFileName = fileName,
                        session = session
                    )::invoke
                )
            } catch (exception: ResponseException) {
                MeasurementKitTag.DEFAULT.log(ExceptionLogMessage(7, exception))

                // HTTP error responses become a RestException. Statuses with no common error fall
                // back to UnexpectedError carrying the exception message, or an empty string.
                val httpStatus = exception.response.status.toHttpStatus()

                throw RestException(
                    httpStatus,
                    httpStatus.toCommonError() ?: MeasurementKitError.UnexpectedError(exception.message.orEmpty()),
                    null
                )
            }
        }

        private class PostFingerprintLambda(
            private val intent: Url,
            private val message: UploadFingerprintMessage,
            private val fingerprintFileName: String,
            private val session: ByteReader
        ) {

            suspend operator fun invoke(client: HttpClient) {
                client.prepareRequest {
                    // Takes the whole URL from intent, including its host, so the fingerprint
                    // server is the target.
                    url.takeFrom(intent)

                    setBody(
                        MultiPartFormDataContent(
                            formData {
                                fingerprintPart(
                                    message = message,
                                    fingerprintFileName = fingerprintFileName,
                                    session = session
                                )
                            }
                        )
                    )

                    method = HttpMethod.Post
                }.execute()
            }
        }
    }
}
