package app.util3

import com.taldatix.measurementkit.model.common.Configuration

/**
 * A link whose address depends on the app's configuration.
 */
fun interface ExternalUrl {
    fun resolve(configuration: Configuration): String
}
