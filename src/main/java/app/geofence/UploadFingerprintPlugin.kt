package app.geofence

import app.io.ByteReader
import app.io.FileUtils
import com.taldatix.measurementkit.module.measurement.UploadFingerprintMessage
import org.lanvibex.foundation.LanviBexException
import org.lanvibex.foundation.LanviBexMessage

class UploadFingerprintPlugin : AbstractMessagePlugin<UploadFingerprintMessage>() {

    override val messageClass = UploadFingerprintMessage::class

    override suspend fun sendLocally(message: LanviBexMessage<*>) = (message as UploadFingerprintMessage).validateContentData(
        UploadToBackendCoroutine(
            plugin = this,
            message = message
        )::invoke
    )

    /**
     * block gets the data's consumer arguments. A false result from consume means the content
     * could not be read, and the path is then checked to give a clearer error.
     */
    suspend fun UploadFingerprintMessage.validateContentData(
        block: suspend (String, ByteReader) -> Unit
    ) {
        if (!data.consume(block)) {
            // Report the first directory on the path that cannot be accessed, else the file itself
            val basePath = data.absoluteFilePath.split(FileUtils.separator)
            var rebuild = StringBuilder()
            for(index in basePath.indices) {
                // The last segment is the file itself; only the directories before it are checked
                // here.
                if (index == basePath.size - 1) break
                rebuild.append(FileUtils.separator)
                rebuild.append(basePath[index])
                if (!FileUtils.exists2(rebuild.toString())) {
                    throw LanviBexException("Could not access directory for content data at path: $rebuild", retryable = false)
                }
            }
            // Reached when every directory exists, so the file itself is the part that cannot be
            // accessed.
            throw LanviBexException("Could not access file for content data at path: ${data.absoluteFilePath}", retryable = false)
        }
    }
}
