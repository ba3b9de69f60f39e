package app.survey2

import app.callbacks4.PluginMessageContinuation
import app.callbacks4.RuntimeBase.PluginContext
import background.ConfigurationHandler
import background.ResponderListener
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlin.Unit

/**
 * Stores submitted survey answers, keyed by media item reference.
 */
class SubmitMediaSurveyHandler : ResponderListener<SubmitMediaSurveyMessage, Unit>,
    ConfigurationHandler {

    override val messageClass = SubmitMediaSurveyMessage::class
    override val requiredPermissions get() = emptyArray<String>()

    private lateinit var persistentStorage: PersistentStorageProvider

    override fun setup(context: PluginContext) {
        super.setup(context)

        persistentStorage = context.getProvider(PersistentStorageProvider::class)
    }

    override fun handle(message: SubmitMediaSurveyMessage, async: PluginMessageContinuation) {
        // A null request throws NullPointerException here, before anything is scheduled.
        val request = message.request!!

        async {
            // Keyed by reference, so a second submission for the same item replaces the first.
            persistentStorage.mediaItemSurveyAnswers[request.reference] = request
        }
    }
}
