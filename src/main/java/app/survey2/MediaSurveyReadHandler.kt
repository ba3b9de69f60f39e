package app.survey2

import app.callbacks4.PluginMessageContinuation
import background.ConfigurationHandler
import background.ResponderListener

/**
 * Responds to MediaSurveyReadMessage and needs no permissions.
 */
class MediaSurveyReadHandler : ResponderListener<MediaSurveyReadMessage, Any>,
    ConfigurationHandler {

    override val messageClass get() = MediaSurveyReadMessage::class
    override val requiredPermissions get() = emptyArray<String>()

    override fun handle(message: MediaSurveyReadMessage, async: PluginMessageContinuation): Any {
        throw NullPointerException()
    }
}
