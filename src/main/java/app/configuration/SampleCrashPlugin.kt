package app.configuration

import background.AnalyticsModule
import background.ResponderListener
import kotlin.reflect.KClass

/**
 * Answers SampleCrashMessage by always throwing, so it never returns a value.
 */
internal class SampleCrashPlugin : AnalyticsModule, ResponderListener<SampleCrashMessage, Unit> {
    override val messageClass: KClass<SampleCrashMessage> = SampleCrashMessage::class

    override suspend fun onMessage(message: SampleCrashMessage) {
        // Throws IllegalStateException with the message "Sample Crash".
        error("Sample Crash")
    }

    override fun handleError(error: Throwable): Boolean {
        return false
    }
}
