/*
 * Answers an internal PersistentStorageMessage with the PersistentStorageProvider resolved from
 * the plugin context that attach stored.
 */
package app.configuration

import background.AnalyticsModule
import background.ResponderListener
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlin.reflect.KClass
import app.callbacks4.RuntimeBase

internal class PersistentStorageReadPlugin : AnalyticsModule, ResponderListener<PersistentStorageMessage, PersistentStorage> {
    private lateinit var context: RuntimeBase<*>.PluginContext

    /**
     * Declares the message class this responder answers.
     */
    override val messageClass: KClass<PersistentStorageMessage> = PersistentStorageMessage::class

    /**
     * This needs attach to have run first, or reading the lateinit context throws.
     */
    override suspend fun onMessage(message: PersistentStorageMessage): PersistentStorage {
        // The provider is resolved again on each message, and nothing is cached in this class.
        return context.resolve(PersistentStorageProvider::class)
    }

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
    }

    /**
     * Returns false for every error without looking at it.
     */
    override fun onError(error: Throwable): Boolean {
        return false
    }
}
