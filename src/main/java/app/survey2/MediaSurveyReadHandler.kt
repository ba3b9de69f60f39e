/*
 * Registers as the responder for MediaSurveyReadMessage, with no dependencies and an empty attach.
 * Its onMessage always throws NullPointerException, so this read never returns a value.
 */
package app.survey2

import app.callbacks4.RuntimeBase
import background.ConfigurationHandler
import background.ResponderListener

class MediaSurveyReadHandler : ResponderListener<MediaSurveyReadMessage, Any>,
    ConfigurationHandler {

    override val messageClass get() = MediaSurveyReadMessage::class
    override fun requiredDependencies() = emptyArray<String>()

    override fun attach(context: RuntimeBase<*>.PluginContext) {}

    override suspend fun onMessage(message: MediaSurveyReadMessage): Any {
        throw NullPointerException()
    }
}
