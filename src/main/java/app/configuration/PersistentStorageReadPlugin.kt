package app.configuration

import background.AnalyticsModule
import background.ResponderListener
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlin.reflect.KClass
import app.callbacks4.RuntimeBase.PluginContext

/**
 * Answers PersistentStorageMessage with the PersistentStorageProvider service.
 */
internal class PersistentStorageReadPlugin : AnalyticsModule, ResponderListener<PersistentStorageMessage, PersistentStorage> {
    private lateinit var context: PluginContext

    override val messageClass: KClass<PersistentStorageMessage> = PersistentStorageMessage::class

    /**
     * This needs onAttach to have run first, or reading the lateinit context throws.
     */
    override suspend fun onMessage(message: PersistentStorageMessage): PersistentStorage {
        return context.service<PersistentStorageProvider>()
    }

    override fun onAttach(context: PluginContext) {
        this.context = context
    }

    override fun handleError(error: Throwable): Boolean {
        return false
    }
}
