package dialog

import android.content.Context
import com.taldatix.measurementkit.model.common.ClientGroup
import com.taldatix.measurementkit.model.common.ClientKey
import java.io.File
import java.net.URI

/**
 * The app's build and runtime configuration: who the app is to the backend, the kit configuration
 * (service address and overrides), contact and notification settings, and the debug switches.
 */
interface AppConfiguration {
    /** The kit configuration, keyed by the kit's configuration keys. */
    val configuration: Map<String, String>

    /** The social channels the app offers. */
    val prizeDraws: List<*>

    /** The base address of the service, as scheme://host:port. */
    val locale: String

    /** The folder the debug log files are written to. */
    fun getStorageFile(context: Context): File

    /** Stores the given configuration keys over the current ones. */
    fun setConfiguration(config: Map<String, String>)

    /** Turns debug logging on or off. */
    fun setDebug(enabled: Boolean)

    /** Whether debug logging is on. */
    fun isEnabled(): Boolean

    /** Takes over a configuration sent by the service (a test configuration). */
    fun updateConfiguration(configuration: Map<String, String>)

    /** Records whether the configuration in use is a test one. */
    fun markTestVersion(isTestVersion: Boolean)

    /** The servers the developer menu offers. */
    fun getServers(): List<URI>

    /** Whether this is a debug build. */
    val isDebug: Boolean

    /** Whether the kit runs in debug mode. */
    val isDebugMode: Boolean

    /** The app's key towards the service. */
    val clientKey: ClientKey

    /** The secret that signs the app's requests. */
    val clientSecret: ByteArray

    /** The group of apps this one belongs to, for the localized texts. */
    val clientGroup: ClientGroup

    /** The app's domain, sent with verification requests. */
    val userId: String

    /** The brand title. */
    val title: String

    /** The name the app is shown under. */
    val appName: String

    /** The version name of the app. */
    val appVersion: String

    /** Same as [appVersion]. */
    val version: String
        get() = appVersion

    /** Same as [locale]: the base address of the service. */
    val serverUrl: String
        get() = locale

    /** Same as [getStorageFile]: the folder of the debug log files. */
    fun logFile(context: Context): File = getStorageFile(context)

    /** The address that feedback and error reports are mailed to. */
    val emailAddress: String

    val genericNotificationChannelId: String

    val measurementNotificationChannelId: String

    val importantNotificationChannelId: String
}
