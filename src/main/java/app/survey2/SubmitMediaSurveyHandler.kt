/*
 * Handles SubmitMediaSurveyMessage by recording the request's answers in persistent storage, keyed
 * by the request's reference. attach must run first to resolve the storage provider, because
 * onMessage reads and writes it.
 */
package app.survey2

import app.callbacks4.RuntimeBase
import background.ConfigurationHandler
import background.ResponderListener
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlin.Unit

class SubmitMediaSurveyHandler : ResponderListener<SubmitMediaSurveyMessage, Unit>,
    ConfigurationHandler {

    override val messageClass = SubmitMediaSurveyMessage::class
    override fun requiredDependencies() = emptyArray<String>()

    private lateinit var persistentStorage: PersistentStorageProvider

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        persistentStorage = context.resolve(PersistentStorageProvider::class)
    }

    override suspend fun onMessage(message: SubmitMediaSurveyMessage) {
        // A null request throws NullPointerException here, before anything is stored.
        val request = message.request!!

        // Builds a new map with the pair added and writes it back. If the reference already has
        // answers, they are replaced, since a map plus a pair overwrites that key.
        persistentStorage.mediaItemSurveyAnswers =
            persistentStorage.mediaItemSurveyAnswers + (request.reference to request.answers)
    }
}
