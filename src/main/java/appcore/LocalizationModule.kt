package appcore

import app.api2.Localizer
import app.api2.LocalizerHolder
import app.callbacks4.ModuleDescriptor
import app.device.MeasurementKit
import app.messaging2.ProviderListener
import background.Plugin
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/**
 * Hands the app's [localizer] to the kit: from the moment the kit is built, the kit's own texts
 * (errors, rewards, currencies) are resolved through it. It comes before every other module.
 */
class LocalizationModule(localizer: Localizer) : ModuleDescriptor<MeasurementKit> {
    override val serializersModule: SerializersModule = EmptySerializersModule()
    override val requiredModules: List<Any> = emptyList()
    override val dependencies: Iterable<ProviderListener> = emptyList()
    override val listeners: Iterable<Plugin<MeasurementKit>> = emptyList()
    override val order: Int = 0

    init {
        LocalizerHolder.localizerProvider.value = localizer
    }
}
