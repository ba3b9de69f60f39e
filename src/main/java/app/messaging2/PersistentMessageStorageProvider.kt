package app.messaging2

import app.callbacks.ResultHandler
import app.io.DataByteWriter
import app.io.FileByteWriter
import app.io.FileUtils
import app.io.join
import app.logging.LanviBexLogger.BEAT_KIT
import background.MessageFilter
import background.MessageLoader
import background.MessageSelector
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions

/**
 * Each message is stored as one "<uuid>.msg" file in the message storage directory, and file work
 * runs on Dispatchers.IO.
 */
class PersistentMessageStorageProvider : PersistentStorage2 {

    private lateinit var context: ProviderContext
    private val storageDir = lazy { FileUtils.messageStorageDirectory() }

    override fun onCreate(context: ProviderHost) {
        // Any host that is not a ProviderContext throws ClassCastException here.
        this.context = context as ProviderContext
    }

    override suspend fun fetchMessages(handler: ResultHandler, filter: MessageFilter): List<LanviBexMessage<*>> {
        val handledFilter = HandledMessageFilter(filter, this)
        return withContext(Dispatchers.IO) {
            handleMessages(handledFilter, handler)
        }
    }

    override suspend fun scheduleMessage(
        message: LanviBexMessage<*>,
        options: LanviBexScheduleOptions,
        loader: MessageLoader
    ): Unit = withContext(Dispatchers.IO) {
        FileUtils.createDirectories(storageDir.value)
        val outPath = join(storageDir.value, "${message.uuid}.msg")
        // A random name in the cache directory keeps concurrent writes of the same message from
        // sharing a temp file.
        val tempPath = File(FileUtils.cacheDir(), "${java.util.UUID.randomUUID()}.tmp").absolutePath
        // The message is written to a temporary file first and only then moved into place
        try {
            DataByteWriter(FileByteWriter(tempPath)).use {
                loader.initFile(message, options, it)
            }
            FileUtils.rename(tempPath, outPath)
        } catch (e: Throwable) {
            // A failed cleanup is swallowed so the original write error is the one rethrown.
            runCatching {
                FileUtils.deleteFile(tempPath)
            }
            throw e
        }
        // A missing or empty file after the rename is only logged, so the caller still sees
        // success.
        val stat = FileUtils.stat(outPath, false)
        if (stat == null) {
            BEAT_KIT.error { "Failed to stat LanviBexMessage ${message::class} after write" }
        } else if (stat.size() == 0L) {
            BEAT_KIT.error { "File size of message of type ${message::class} is 0 after write which should never occur" }
        }
    }

    private fun deleteMessageFile(uuid: UUID, path: String) {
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
            handleMessages(acceptAll, selector)
        }.firstOrNull()
    }

    override suspend fun deleteMessage(messageId: UUID) = withContext(Dispatchers.IO) {
        // Uses the same "<id>.msg" path that scheduleMessage writes, and a failed delete is only
        // logged.
        deleteFile(join(storageDir.value, "$messageId.msg"))
    }

    override fun onConfiguration(config: Map<String, Any>) {
        ConfigurationUtils.validateConfiguration(config)
    }

    private fun handleMessages(withFilter: MessageFilter, receivingHandler: MessageHandler):
            List<LanviBexMessage<*>> {
        val handledData = mutableListOf<LanviBexMessage<*>>()
        try {
            SerializableUtils.deserializeFromFilesInDirectory(
                storageDir.value,
                withFilter
            ) { message: LanviBexMessage<*>, accept: (Boolean) -> Unit ->
                handledData.add(message)
                receivingHandler.handle(message, accept)
            }
        } catch (ex: Throwable) {
            BEAT_KIT.warn { "Failed to deserialize messages in persistent storage: $ex" }
        }
        return handledData
    }

    companion object {
        private fun deleteFile(path: String) {
            runCatching {
                FileUtils.deleteFile(path)
            }.onFailure { error ->
                BEAT_KIT.warn { "Failed to delete message file with path $path: $error" }
            }
        }
    }
}
