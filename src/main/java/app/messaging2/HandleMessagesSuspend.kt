/*
 * Walks the provider's stored .msg files oldest first, decodes each with the given factory, and
 * passes each decoded message to the filter, collecting those it marks handled. Files whose base
 * name is not a UUID are skipped and left on disk. Files that fail to decode are deleted unless an
 * ErrorInfo found for the cause is retryable. A true second flag from the filter ends the walk
 * after the current file.
 */
package app.messaging2

import lanvibex.cache.findInChain
import app.io.DataByteReader
import app.io.FileByteReader
import app.io.FileUtils
import app.io.QuadFunction
import app.io.baseName
import app.logging.LanviBexLogger
import app.callbacks4.ErrorInfo
import org.lanvibex.common.UUID
import org.lanvibex.common.parseOrNull
import org.lanvibex.foundation.LanviBexException
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions

suspend fun handleMessages(
    provider: PersistentMessageStorageProvider,
    filter: QuadFunction<String, UUID, LanviBexMessage<*>, LanviBexScheduleOptions, Pair<Boolean, Boolean>>,
    factory: (UUID, DataByteReader) -> HandleResult
): List<Pair<LanviBexMessage<*>, LanviBexScheduleOptions>> {
    val paths = FileUtils.listPaths(provider.storageDir.value) { it.endsWith(".msg") }.sortedWith(FilePathTimestampComparator())
    val ret = mutableListOf<Pair<LanviBexMessage<*>, LanviBexScheduleOptions>>()

    for (filePath in paths) {
        val identifier = UUID.parseOrNull(baseName(filePath, false)) ?: continue

        LanviBexLogger.BEAT_KIT.warn { "Reading stored message file: $filePath" }

        val reader = DataByteReader(FileByteReader(filePath))

        // use closes the reader whether the factory returns or throws, and a throw becomes a
        // Failure carrying that exception.
        val (message, options) = when (val result = reader.use {
            try {
                factory(identifier, it)
            } catch (e: Throwable) {
                LanviBexLogger.BEAT_KIT.error { "Could not read message from file: $filePath: $e" }
                HandleResult.Failure(e)
            }
        }) {
            is HandleResult.Failure -> {
                // A Failure without a cause counts as a plain discard: the file is deleted and
                // nothing is reported.
                if (result.cause == null) {
                    PersistentMessageStorageProvider.deleteFile(filePath)
                    continue
                }

                // When findInChain yields no ErrorInfo, status is null, and that null counts as
                // not retryable, so the error is reported and the file removed.
                val status = result.cause.findInChain(true) { it as? ErrorInfo }

                // Undecodable messages are reported and removed unless the error may pass later.
                if (status?.isRetryable() != true) {
                    provider.context.reportError(
                        LanviBexException("Could not decode message with UUID: $identifier", result.cause)
                    )

                    PersistentMessageStorageProvider.deleteFile(filePath)
                }
                continue
            }
            is HandleResult.Ignored -> continue
            is HandleResult.Success -> result.message to result.options
        }

        val (handled, stop) = filter(filePath, identifier, message, options)

        if (handled) {
            ret += message to options
        }

        if (stop) break
    }

    return ret
}
