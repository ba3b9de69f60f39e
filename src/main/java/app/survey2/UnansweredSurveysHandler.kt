/*
 * Answers MediaSurveyListReadMessage with the MediaItem.sampleItems that have no answers stored
 * under their reference. Items drop out of the result once SubmitMediaSurveyHandler has stored
 * answers for them.
 */
package app.survey2

import app.callbacks4.RuntimeBase
import app.media.MediaItem
import background.ConfigurationHandler
import background.ResponderListener
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider

class UnansweredSurveysHandler : ResponderListener<MediaSurveyListReadMessage, List<MediaItem>>,
    ConfigurationHandler {

    override val messageClass get() = MediaSurveyListReadMessage::class
    override fun requiredDependencies() = emptyArray<String>()

    private lateinit var persistentStorage: PersistentStorageProvider

    /**
     * Must run before onMessage, since reading the lateinit storage earlier throws.
     */
    override fun attach(context: RuntimeBase<*>.PluginContext) {
        persistentStorage = context.resolve(PersistentStorageProvider::class)
    }

    override suspend fun onMessage(message: MediaSurveyListReadMessage): List<MediaItem> {
        // Keeps the order of sampleItems and reads storage again for every item. An empty answer
        // map returns every item.
        return MediaItem.sampleItems.filterNot {
            persistentStorage.mediaItemSurveyAnswers.containsKey(it.reference)
        }
    }
}
