/*
 * Builds the app's string configuration from subclass defaults, overlaid in debug mode with
 * strings kept in the private "Jagger" preferences, and ties file logging to that debug flag.
 * setConfiguration merges new values into the current view, stores them and turns debug on;
 * setDebug flips a delegated flag whose observer adds or removes the file logger. Subclasses
 * supply the defaults, the build value and the versions, and must also implement
 * JaggerConfiguration, or reading configuration throws ClassCastException.
 */
package app.attribution

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.device.ConfigKey
import app.jagger.JaggerConfiguration
import app.logging.RotatingFileLogger
import app.measurement.viewmodel.SocialChannel
import dialog.AppConfiguration
import org.lanvibex.foundation.platform.AndroidPlatformContext
import java.io.File

@Suppress("LongMethod")
abstract class AbstractConfigStore(val platformContext: AndroidPlatformContext)
    : AppConfiguration {

    val preferences: SharedPreferences =
        platformContext.context.getSharedPreferences("Jagger", Context.MODE_PRIVATE)
    val strategy = lazy {
        RotatingFileLogger(getStorageFile(platformContext.context).path)
    }

    abstract fun getDefaultConfiguration(): Map<String, String>

    abstract fun getBuildConfigValue(): String

    abstract fun getClientVersion(): Int

    abstract fun getClientSemanticVersion(): String

    protected var isDebugLoggingEnabled: Boolean by DebugLoggingObserver(this)

    override val configuration: Map<String, String> get() =
        when ((this as JaggerConfiguration).isDebug) {
            true -> getDefaultConfiguration().toMutableMap().apply {
                // Stored strings override defaults with the same key, other stored types are
                // skipped, and the version keys set below override both.
                preferences.all.forEach { (key, value) -> if (value is String) this[key] = value }
                this[ConfigKey.ServiceClientVersion.value] = getClientVersion().toString()
                this[ConfigKey.ServiceClientSemanticVersion.value] = getClientSemanticVersion()
            }
            else -> getDefaultConfiguration()
        }

    override val prizeDraws: List<*>
        get() = SocialChannel.all()

    override val locale: String get() {
        val scheme = configuration[ConfigKey.ServiceScheme.value]!!
        val host = configuration[ConfigKey.ServiceHost.value]!!
        val port = configuration[ConfigKey.ServicePort.value]!!
        return "$scheme://$host:$port"
    }

    override fun getStorageFile(context: Context): File =
        File(context.filesDir, "logs")

    override fun setConfiguration(config: Map<String, String>) {
        // Incoming keys win on duplicates, and the whole merged map, defaults included, is stored.
        saveConfiguration(configuration + config)
        setDebug(true)
    }

    override fun setDebug(enabled: Boolean) {
        isDebugLoggingEnabled = enabled
    }

    override fun isEnabled() = isDebugLoggingEnabled

    fun saveConfiguration(values: Map<String, String>?) {
        when (values) {
            // Null wipes every stored entry, so debug reads fall back to the defaults plus the
            // version keys.
            null -> preferences.edit {
                clear()
            }
            else -> preferences.edit {
                values.forEach { (key, value) ->
                    putString(key, value)
                }
                putString("jagger.buildConfig", getBuildConfigValue())
            }
        }
    }
}
