/*
 * Answers every SampleCrashMessage by throwing, since error() raises an IllegalStateException with
 * the text "Sample Crash"; onError returns false for each error.
 */
package app.configuration

import app.device.MeasurementKit
import background.ResponderListener
import kotlin.reflect.KClass
import plugin.PluginBase

internal class SampleCrashPlugin : PluginBase<MeasurementKit>(), ResponderListener<SampleCrashMessage, Unit> {
    override val messageClass: KClass<SampleCrashMessage> = SampleCrashMessage::class

    override suspend fun onMessage(message: SampleCrashMessage) {
        error("Sample Crash")
    }

    override fun onError(error: Throwable): Boolean {
        return false
    }
}
