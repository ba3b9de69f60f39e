package app.observable

import app.logging.Logger2

/**
 * Log tag for the SDK
 */
class MeasurementKitTag(
    tag: String,
) : Logger2(tag) {
    internal companion object {
        /**
         * Default tag
         */
        @JvmField
        internal val DEFAULT = MeasurementKitTag("MeasurementKit")
    }
}
