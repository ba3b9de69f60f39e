package app.configuration

import app.api.ModelSerializers
import background.ResponderListener
import com.taldatix.measurementkit.model.common.LocalizedStringsDefinition
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.device.MeasurementKit
import format.JsonFormat
import format.TypeToken
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import org.lanvibex.model.core.Timestamp
import plugin.BasePlugin
import app.io.FileUtils
import resources.readAllBytes
import app.callbacks4.RuntimeBase.PluginContext

/**
 * Answers LocalizedStringsMessage with the strings parsed from the bundled strings.json.
 */
internal class LocalizedStringsReadPlugin : BasePlugin<MeasurementKit>(), ResponderListener<LocalizedStringsMessage, LocalizedStringsDefinition> {
    override suspend fun onMessage(message: LocalizedStringsMessage): LocalizedStringsDefinition {
        return loadLocalizedStrings()
    }

    override val messageClass: KClass<LocalizedStringsMessage> = LocalizedStringsMessage::class

    /**
     * Reads and decodes the file again on every call, since nothing is cached. The stream is
     * closed by use even when decoding throws.
     */
    public suspend fun loadLocalizedStrings(): LocalizedStringsDefinition {
        val timer = Timestamp()
        // Read and parse the bundled definition off the calling thread
        val strings = withContext(Dispatchers.IO) {
            FileUtils.openStream("strings.json").use {
                json.decode(
                    TypeToken<LocalizedStringsDefinition>(typeOf<LocalizedStringsDefinition>()),
                    readAllBytes(it)
                )
            }
        }
        // The timer holds the start time, so the log shows when reading began, not how long it
        // took.
        Logger.debug { "Localized strings read, started at $timer" }
        return strings
    }

    /**
     * This is set when the plugin is constructed, so it is ready before any message arrives.
     */
    private val json = JsonFormat(ModelSerializers)

    override fun onAttach(context: PluginContext) {
        super.onAttach(context)

        // The provider is looked up here; the result is not used
        context.service(PersistentStorageProvider::class)
    }
}
