package app.jagger

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import androidx.core.content.edit
import app.attribution.AbstractConfigStore
import app.device.ConfigKey
import com.taldatix.measurementkit.model.common.ClientGroup
import com.taldatix.measurementkit.model.common.ClientKey
import org.lanvibex.foundation.platform.AndroidPlatformContext
import java.net.URI

/**
 * The configuration of the Jagger app. The service address and the values that differ per
 * installation (the request signing secret, the contact address, the signing certificate hashes)
 * are configuration keys, so a debug build or a test can point them elsewhere.
 */
class JaggerConfiguration(platformContext: AndroidPlatformContext) : AbstractConfigStore(platformContext) {

    private val packageInfo: PackageInfo? by lazy {
        val context = platformContext.context
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
    }

    /** Debuggable builds are debug builds. */
    override val isDebug: Boolean
        get() = (platformContext.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    override val isDebugMode: Boolean
        get() = isDebug

    /**
     * The service runs on this machine's port 8080 unless the stored configuration says
     * otherwise.
     */
    override fun getDefaultConfiguration(): Map<String, String> = mapOf(
        ConfigKey.ServiceScheme.value to DEFAULT_SCHEME,
        ConfigKey.ServiceHost.value to DEFAULT_HOST,
        ConfigKey.ServicePort.value to DEFAULT_PORT,
        ConfigKey.ServiceClientVersion.value to getClientVersion().toString(),
        ConfigKey.ServiceClientSemanticVersion.value to getClientSemanticVersion(),
    )

    override fun getBuildConfigValue(): String = if (isDebug) "debug" else "release"

    @Suppress("DEPRECATION")
    override fun getClientVersion(): Int {
        val info = packageInfo ?: return 0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else info.versionCode
    }

    override fun getClientSemanticVersion(): String = packageInfo?.versionName ?: "0.0.0"

    /** Stores the service's configuration over the current one. */
    override fun updateConfiguration(configuration: Map<String, String>) {
        saveConfiguration(configuration)
    }

    override fun markTestVersion(isTestVersion: Boolean) {
        preferences.edit { putBoolean(KEY_TEST_VERSION, isTestVersion) }
    }

    /** The default service and the same port on the host of an emulator. */
    override fun getServers(): List<URI> = listOf(
        URI("$DEFAULT_SCHEME://$DEFAULT_HOST:$DEFAULT_PORT"),
        URI("$DEFAULT_SCHEME://$EMULATOR_HOST:$DEFAULT_PORT"),
    )

    override val clientKey: ClientKey
        get() = ClientKey.JaggerForAndroid

    override val clientSecret: ByteArray
        get() = configuration[KEY_CLIENT_SECRET].orEmpty().toByteArray(Charsets.UTF_8)

    override val clientGroup: ClientGroup
        get() = ClientGroup.Jagger

    override val userId: String
        get() = DOMAIN

    override val title: String
        get() = TITLE

    override val appName: String
        get() = platformContext.context.applicationInfo
            .loadLabel(platformContext.context.packageManager).toString()

    override val appVersion: String
        get() = getClientSemanticVersion()

    override val emailAddress: String
        get() = configuration[KEY_CONTACT_EMAIL] ?: DEFAULT_CONTACT_EMAIL

    override val genericNotificationChannelId: String
        get() = "$DOMAIN.generic"

    override val measurementNotificationChannelId: String
        get() = "$DOMAIN.measurement"

    override val importantNotificationChannelId: String
        get() = "$DOMAIN.important"

    /** SHA-1 hashes of the certificates a genuine release is signed with. */
    val signingCertHashes: List<String>
        get() = configuration[KEY_SIGNING_CERT_HASHES].orEmpty()
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private companion object {
        const val TITLE = "Jagger"
        const val DOMAIN = "jagger"
        const val DEFAULT_SCHEME = "http"
        const val DEFAULT_HOST = "localhost"
        const val DEFAULT_PORT = "8080"
        const val EMULATOR_HOST = "10.0.2.2"
        const val DEFAULT_CONTACT_EMAIL = "support@jaggerapp.com"
        const val KEY_TEST_VERSION = "jagger.testVersion"
        const val KEY_CLIENT_SECRET = "jagger.clientSecret"
        const val KEY_CONTACT_EMAIL = "jagger.contactEmail"
        const val KEY_SIGNING_CERT_HASHES = "jagger.signingCertHashes"
    }
}
