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
import app.observable.MeasurementKitTag
import org.lanvibex.model.core.Timestamp
import plugin.PluginBase
import app.callbacks4.RuntimeBase

/**
 * Answers LocalizedStringsMessage with the strings parsed from the bundled strings.json.
 */
internal class LocalizedStringsReadPlugin : PluginBase<MeasurementKit>(), ResponderListener<LocalizedStringsMessage, LocalizedStringsDefinition> {
    override suspend fun onMessage(message: LocalizedStringsMessage): LocalizedStringsDefinition {
        return loadLocalizedStrings()
    }

    override val messageClass: KClass<LocalizedStringsMessage> = LocalizedStringsMessage::class

    /**
     * Reads and decodes the bundled asset again on every call, since nothing is cached. The stream
     * is closed by use even when decoding throws.
     */
    public suspend fun loadLocalizedStrings(): LocalizedStringsDefinition {
        val timer = Timestamp()
        // Read and parse the bundled definition off the calling thread
        val strings = withContext(Dispatchers.IO) {
            runtime().scheduler.getContext().assets.open("strings.json").use {
                json.decode(
                    TypeToken<LocalizedStringsDefinition>(typeOf<LocalizedStringsDefinition>()),
                    it.readBytes()
                )
            }
        }
        // The timer holds the start time, so the log shows when reading began, not how long it
        // took.
        MeasurementKitTag.DEFAULT.debug { "Localized strings read, started at $timer" }
        return strings
    }

    /**
     * This is set when the plugin is constructed, so it is ready before any message arrives.
     */
    private val json = JsonFormat(ModelSerializers.serializersModule)

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        super.attach(context)

        // The provider is looked up here; the result is not used
        context.resolve(PersistentStorageProvider::class)
    }
}
