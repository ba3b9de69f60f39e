package app.settings

import androidx.lifecycle.LifecycleOwner
import app.resource.ResourceRequest
import com.taldatix.measurementkit.model.common.Configuration

/**
 * A screen that applies the app's configuration to a request it waits on, once the configuration
 * has loaded and the screen is in front.
 */
interface ConfigurationHandler {
    /** The lifecycle the request is applied in. */
    fun lifecycleOwner(): LifecycleOwner

    fun applyConfiguration(request: ResourceRequest, configuration: Configuration)
}
