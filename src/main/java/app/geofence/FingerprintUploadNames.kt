package app.geofence

import app.io.ByteReader
import app.io.readAllBytes
import com.taldatix.measurementkit.module.measurement.UploadFingerprintMessage
import com.taldatix.measurementkit.module.provider.HttpClientProvider
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.Headers
import org.lanvibex.common.UUID
import rest.RestProvider
import java.util.WeakHashMap

/** The form of a multipart upload, as the fingerprint part builder sees it (ktor's FormBuilder). */
typealias ParameterBuilder = FormBuilder

/** Adds the form field [key] with the number [value] and the part [headers]. */
fun FormBuilder.put(key: String, value: Number, headers: Headers) = append(key, value, headers)

/** Adds the file part "file" with [headers]; its bytes are read from the reader [data] returns. */
fun FormBuilder.appendPart(headers: Headers, data: () -> ByteReader) =
    append(FILE_PART_NAME, data().readAllBytes(), headers)

private const val FILE_PART_NAME = "file"
/** Adds the fingerprint fields and file of [message] to the form (see [FingerprintPartBuilder]). */
internal fun FormBuilder.fingerprintPart(
    message: UploadFingerprintMessage,
    fingerprintFileName: String,
    session: ByteReader,
) = FingerprintPartBuilder(message, fingerprintFileName, session).invoke(this)

/** The plugin's persistent storage: the access token and the configuration. */
val UploadFingerprintPlugin.persistentStorage: PersistentStorageProvider
    get() = context.resolve(PersistentStorageProvider::class)

/** The provider of the HTTP clients the PanelSync upload goes through. */
val UploadFingerprintPlugin.httpClientProvider: HttpClientProvider
    get() = context.resolve(HttpClientProvider::class)

private val pluginKeys = WeakHashMap<UploadFingerprintPlugin, UUID>()

/** The key of this plugin's HTTP client: one per plugin instance, kept while it lives. */
val UploadFingerprintPlugin.uuid: UUID
    get() = synchronized(pluginKeys) { pluginKeys.getOrPut(this) { UUID() } }

/**
 * Runs [block] with the client for [key], configured on first use by [configure] (called with the
 * client's HttpClientConfig, see ClientConfigurer).
 */
suspend fun <T> HttpClientProvider.withClient(
    key: UUID,
    configure: (Any?) -> Any?,
    block: suspend (HttpClient) -> T,
): T = withHttpClient(key, { configure(this as HttpClientConfig<*>) }, { block(this) })

/**
 * Runs [block] with the base URL and path prefix of the named [backend]: the PanelSync backend
 * is reached through the kit's own backend URL, with no path prefix.
 */
suspend fun RestProvider.withBackend(backend: String, block: suspend (String?, String?) -> Unit) {
    when (backend) {
        AbstractMessagePlugin.PANEL_SYNC_BACKEND -> block(getBaseUrl(), null)
        else -> throw IllegalArgumentException("Unknown backend: $backend")
    }
}

/**
 * Uploads the fingerprint of [message] (or, when resumed with null, of the continuation's
 * message) to the PanelSync fingerprint server, in a job of the plugin's runtime.
 */
internal fun UploadFingerprintPlugin.consume(
    message: UploadFingerprintMessage?,
    session: ByteReader?,
    continuation: UploadFingerprintConsumeContinuation,
): Any? {
    val target = message ?: continuation.message ?: return Unit
    continuation.cachedPlugin = this
    continuation.message = target
    context.launchJob("${UploadFingerprintPlugin::class}.consume()", false, true) {
        val upload = UploadToPanelSyncLambda(this@consume, target)
        if (session != null) {
            upload(null, session)
        } else {
            target.validateContentData { fileName, reader -> upload(fileName, reader) }
        }
    }
    return Unit
}
