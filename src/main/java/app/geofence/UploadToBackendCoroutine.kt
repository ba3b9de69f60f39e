package app.geofence

import com.taldatix.measurementkit.module.measurement.UploadFingerprintMessage
import app.io.ByteReader
import app.io.baseName
import app.api2.MapUtils
import app.api.Endpoint
import app.telemetry.ApiClient
import app.telemetry.ApiDefinitionPart
import format.TypeToken

internal class UploadToBackendCoroutine(
    private val plugin: UploadFingerprintPlugin,
    private val message: UploadFingerprintMessage,
) {
    suspend operator fun invoke(
        fileName: String,
        data: ByteReader,
    ) {
        val client: ApiClient = plugin.getScheduler()
        // intent: form key/value params + post single multipart part
        client.uploadMultipart(
            api = Endpoint.Fingerprints.render(emptyList()),
            returnType = TypeToken(Unit::class),
            parameters = MapUtils.toPairs(
                mapOf(
                    "start_time" to message.startTime.toString(),
                    "duration" to message.duration.toString(),
                ),
            ),
            files = listOf(
                ApiDefinitionPart(
                    line = baseName(fileName, true),
                    contentType = message.data.contentType,
                    parameterBuilder = { data },
                ),
            ),
            contentClass = emptyList(),
        )
    }
}
