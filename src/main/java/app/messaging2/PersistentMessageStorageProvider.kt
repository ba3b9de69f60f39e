/*
 * Keeps each queued message as one file named by its UUID with a .msg extension, under a messages
 * directory. Callers read the files back through a shared scan. scheduleMessage has a loader write
 * the message into a temporary cache file and then renames it into place. fetchMessages and
 * loadNextMessage run the scan on the IO dispatcher with a filter that also collects every
 * accepted message. onCreate must run before context is read. Failures to delete a file are logged
 * and never thrown.
 */
package app.messaging2

import app.callbacks.ResultHandler
import app.io.DataByteWriter
import app.io.FileByteWriter
import app.io.FileUtils
import app.io.QuadFunction
import app.io.join
import app.io.DataByteReader
import app.logging.LanviBexLogger.Companion.BEAT_KIT
import app.callbacks4.RuntimeBase
import background.MessageFilter
import background.MessageLoader
import background.MessageSelector
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.foundation.platform.AndroidPlatformContext

class PersistentMessageStorageProvider : PersistentStorage2 {

    /**
     * onCreate assigns this property, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var context: RuntimeBase<*>.ProviderContext

    // The app files directory when a platform context exists, else the cache directory, with a
    // "messages" segment appended.
    internal val storageDir = lazy {
        // The path is resolved once, on first access, so whether a platform context exists at that
        // moment fixes the directory for the rest of the provider's life.
        val context = AndroidPlatformContext.instance?.context
        join(context?.filesDir?.absolutePath ?: FileUtils.cacheDir(), "messages")
    }

    override fun onCreate(context: ProviderHost) {
        // Any host that is not a RuntimeBase ProviderContext fails here with a ClassCastException.
        this.context = context as RuntimeBase<*>.ProviderContext
    }

    override suspend fun fetchMessages(handler: ResultHandler, filter: MessageFilter): List<LanviBexMessage<*>> {
        val handledFilter = FileDeletingHandler(filter, this)
        return withContext(Dispatchers.IO) {
            // The handler's result for each message is cast to HandleResult before the scan uses
            // it.
            handleMessages(handledFilter) { identifier, reader -> handler(identifier, reader) as HandleResult }
        }
    }

    override suspend fun scheduleMessage(
        message: LanviBexMessage<*>,
        options: LanviBexScheduleOptions,
        loader: MessageLoader
    ): Unit = withContext(Dispatchers.IO) {
        FileUtils.createDirectories(storageDir.value)
        val outPath = join(storageDir.value, "${message.uuid}.msg")
        // A random UUID name in the cache directory keeps concurrent writes from sharing a
        // temporary file.
        val tempPath = File(FileUtils.cacheDir(), "${java.util.UUID.randomUUID()}.tmp").absolutePath
        // The message is written to a temporary file first and only then moved into place
        try {
            DataByteWriter(FileByteWriter(tempPath)).use {
                loader.initFile(message, options, it)
            }
            // The file gets its .msg name only after the loader finishes and the writer closes, so
            // a scan never picks up a partly written message under that name.
            FileUtils.rename(tempPath, outPath)
        } catch (e: Throwable) {
            // A failed cleanup is swallowed, so the caller still receives the original error.
            runCatching {
                FileUtils.deleteFile(tempPath)
            }
            throw e
        }
        // Both checks only log, and the call still returns normally when the file is missing or
        // empty.
        val stat = FileUtils.stat(outPath, false)
        if (stat == null) {
            BEAT_KIT.error { "Failed to stat LanviBexMessage ${message::class} after write" }
        } else if (stat.size() == 0L) {
            BEAT_KIT.error { "File size of message of type ${message::class} is 0 after write which should never occur" }
        }
    }

    /**
     * This is the deletion path for handled messages, and it logs the UUID before the file is
     * removed.
     */
    internal fun deleteMessageFile(uuid: UUID, path: String) {
        runCatching {
            BEAT_KIT.warn { "Deleting handled message $uuid" }
            deleteFile(path)
        }.onFailure { error ->
            BEAT_KIT.warn { "Failed to delete file $path for handled message: $error" }
        }
    }

    override suspend fun loadNextMessage(selector: MessageSelector): LanviBexMessage<*>? {
        val acceptAll = AcceptAllFilter()
        return withContext(Dispatchers.IO) {
            // Accepting every message leaves the selector to decide, and firstOrNull yields null
            // when the scan accepted nothing or failed before its first accept.
            handleMessages(acceptAll, selector)
        }.firstOrNull()
    }

    override suspend fun deleteMessage(messageId: UUID) = withContext(Dispatchers.IO) {
        // A failed deletion is only logged, so this call does not report whether the file is gone.
        deleteFile(join(storageDir.value, "$messageId.msg"))
    }

    override fun onConfiguration(config: Map<String, String>) {
        ConfigurationUtils.validateConfiguration(config)
    }

    private suspend fun handleMessages(
        withFilter: QuadFunction<String, UUID, LanviBexMessage<*>, LanviBexScheduleOptions, Pair<Boolean, Boolean>>,
        factory: (UUID, DataByteReader) -> HandleResult,
    ): List<LanviBexMessage<*>> {
        val handledData = mutableListOf<LanviBexMessage<*>>()
        try {
            // Each accepted message is recorded at once, so an error later in the scan loses none.
            app.messaging2.handleMessages(this, { path, id, message, options ->
                withFilter(path, id, message, options).also { if (it.first) handledData += message }
            }, factory)
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation still propagates instead of
            // being logged as a deserialization failure.
            throw ex
        } catch (ex: Throwable) {
            // Any other error ends the scan, and the messages accepted so far are still returned.
            BEAT_KIT.warn { "Failed to deserialize messages in persistent storage: $ex" }
        }
        return handledData
    }

    companion object {
        /**
         * deleteMessage and deleteMessageFile both go through here, and any error from FileUtils
         * is logged with the path.
         */
        internal fun deleteFile(path: String) {
            runCatching {
                FileUtils.deleteFile(path)
            }.onFailure { error ->
                BEAT_KIT.warn { "Failed to delete message file with path $path: $error" }
            }
        }
    }
}
