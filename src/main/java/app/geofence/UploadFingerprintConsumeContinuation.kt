package app.geofence

import com.taldatix.measurementkit.module.measurement.UploadFingerprintMessage

// Continuation state for UploadFingerprintPlugin.consume
internal class UploadFingerprintConsumeContinuation(
    val plugin: UploadFingerprintPlugin,
) {
    var cachedPlugin: UploadFingerprintPlugin? = null

    var message: UploadFingerprintMessage? = null
    var result: Any? = null

    var labelState: Int = 0

    fun invokeSuspend(r: Any): Any? {
        this.result = r
        // The sign bit flags a resumed call, so consume is re-entered with this object rather than
        // a fresh message.
        this.labelState = labelState or Int.MIN_VALUE
        return plugin.consume(null, null, this)
    }
}
