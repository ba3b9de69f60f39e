package config

import androidx.lifecycle.LifecycleOwner
import com.taldatix.measurementkit.model.common.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A screen that applies the app's configuration once it has loaded and the screen is in front. */
interface ConfigurationScreen {
    /** The lifecycle the configuration is applied in. */
    fun lifecycleOwner(): LifecycleOwner

    fun applyConfiguration(configuration: Configuration)

    companion object {
        /** The block that applies [configuration] to [screen]; [completion] is unused. */
        @Suppress("FunctionName", "UNUSED_PARAMETER")
        fun ApplyConfiguration(
            configuration: Configuration,
            screen: ConfigurationScreen,
            completion: Continuation<*>?,
        ): suspend CoroutineScope.() -> Unit = { screen.applyConfiguration(configuration) }
    }
}
