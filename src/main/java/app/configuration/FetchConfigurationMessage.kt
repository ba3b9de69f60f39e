package app.configuration

import com.taldatix.measurementkit.model.common.Configuration
import org.lanvibex.foundation.LanviBexMessage

/**
 * Fetches the configuration from the backend; the reply is the configuration, which is also
 * stored in the persistent storage.
 */
class FetchConfigurationMessage : LanviBexMessage<Configuration>()
