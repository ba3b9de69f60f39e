package app.geofence

import com.taldatix.measurementkit.module.measurement.UploadFingerprintMessage
import app.io.ByteReader
import app.geofence.ParameterBuilder
import app.http.ContentTypes
import app.http.HeaderBuilder
import app.http.HeaderRegistry
import app.http.add

internal class FingerprintPartBuilder(
    private val message: UploadFingerprintMessage,
    private val fileName: String,
    private val data: ByteReader,
) : (ParameterBuilder) -> Unit {
    override fun invoke(builder: ParameterBuilder) {
        // startTime goes out as a field named "timestamp" with no extra headers.
        builder.put("timestamp", message.startTime, HeaderRegistry.Empty)
        // intent: build headers for file part
        builder.appendPart(
            HeaderBuilder(0).let {
                // This part is always octet-stream, whatever message.data.contentType says, and
                // fileName is used as given.
                it.add("Content-Type", ContentTypes.octetStream.toString())
                it.add("Content-Disposition", "filename=$fileName")
                it
            }.build(),
        ) { data }
    }
}
