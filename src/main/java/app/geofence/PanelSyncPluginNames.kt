package app.geofence

import app.callbacks4.RuntimeBase
import com.taldatix.measurementkit.module.measurement.PanelSyncReportUpload
import rest.RestProvider

/** The REST client the upload goes through (see [plugin.PluginBase.apiClient]). */
fun PanelSyncReportUpload<*>.getScheduler(): RestProvider = apiClient()

/** The measurement kit as a plugin's context sees it: its configuration. */
val RuntimeBase<*>.PluginContext.kit: KitView
    get() = KitView(this)

class KitView(private val context: RuntimeBase<*>.PluginContext) {
    val configuration: KitConfiguration
        get() = KitConfiguration(context.configuration)
}

/** The kit's configuration keys the measurement plugins read. */
class KitConfiguration(private val values: Map<String, String>) {
    /** The SDK that produces the measurement reports, "android" unless configured. */
    val sdkType: String
        get() = values[SDK_TYPE_KEY] ?: DEFAULT_SDK_TYPE

    companion object {
        const val SDK_TYPE_KEY = "SdkType"
        const val DEFAULT_SDK_TYPE = "android"
    }
}

/** Posts [request], encoded as JSON, to [path] and decodes the reply as [responseType]. */
suspend fun <T : Any> RestProvider.post(
    path: String,
    request: Any,
    requestType: format.TypeToken<*>,
    responseType: format.TypeToken<T>,
    headers: Iterable<Pair<String, List<String>>>,
    options: rest.RequestOptions,
): T = postEntity(path, request, requestType, responseType, headers, options)
