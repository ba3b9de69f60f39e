package app.geofence

import app.api.Endpoint
import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.io.readAllBytes
import app.logging.ConnectivityState
import app.logging.Logger2
import app.telemetry.ApiDefinitionPart
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import format.TypeToken
import io.ktor.client.request.forms.FormPart
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import plugin.PluginBase
import rest.RequestOptions
import rest.RestProvider

/*
 * The measurement plugins of this package were written with older names of the plugin API; these
 * declarations give those names to the current one.
 */

/** The client of the backend's REST API (see [PluginBase.apiClient]). */
internal val PluginBase<*>.restProvider: RestProvider
    get() = apiClient()

/** Authenticated, without the code verifier, signing out on a lost session. */
internal val RequestOptions.Companion.DEFAULT: RequestOptions
    get() = RequestOptions.Default

/** Replaces the resource at [path] with [request], sent as JSON (a PUT). */
internal suspend fun <T : Any> RestProvider.write(
    path: String,
    request: Any,
    requestType: TypeToken<*>,
    responseType: TypeToken<T>,
    headers: Iterable<Pair<String, List<String>>>,
    options: RequestOptions,
): T = putEntity(path, request, requestType, responseType, headers, options)

/** Adds [request], sent as JSON, to the collection at [path] (a POST). */
internal suspend fun <T : Any> RestProvider.upload(
    path: String,
    request: Any,
    requestType: TypeToken<*>,
    responseType: TypeToken<T>,
    headers: Iterable<Pair<String, List<String>>>,
    options: RequestOptions,
): T = postEntity(path, request, requestType, responseType, headers, options)

/**
 * Posts the form fields [parameters] and the [files] as a multipart form to [api]; [contentClass]
 * are extra request headers.
 */
internal suspend fun <T : Any> RestProvider.uploadMultipart(
    api: String,
    returnType: TypeToken<T>,
    parameters: Iterable<Pair<String, List<String>>>,
    files: List<ApiDefinitionPart>,
    contentClass: Iterable<Pair<String, List<String>>>,
): T = postForm(api, returnType, parameters, files.map { it.toFormPart() }, contentClass)

/** The file as the form part "file", carrying its file name and content type. */
private fun ApiDefinitionPart.toFormPart(): FormPart<ByteArray> =
    FormPart(
        "file",
        parameterBuilder().readAllBytes(),
        Headers.build {
            append(HttpHeaders.ContentType, contentType)
            append(HttpHeaders.ContentDisposition, "filename=\"$line\"")
        },
    )
/** The path of this endpoint with [values] filled in. */
internal fun Endpoint.route(values: List<String>): String = render(values)

/** Logs [message] at info level. */
internal fun Logger2.log(message: () -> String) = info(message)

/** The same state with its feature flags replaced by [featureFlags]. */
internal fun MeasurementState.copy(featureFlags: Set<MeasurementStateFeatureFlag>): MeasurementState =
    copy(flags = featureFlags)

/** Whether [state] is a pause the user started that has not ended yet. */
internal fun isUserPauseActive(state: MeasurementState.Paused): Boolean = state.isUserPauseActive()

/** The runtime state and the device state a plugin's context sees. */
internal val RuntimeBase<*>.PluginContext.connection: PluginConnection
    get() = PluginConnection(this)

internal class PluginConnection(private val context: RuntimeBase<*>.PluginContext) {

    /** The runtime state, e.g. logged in or out. */
    val state: ConnectionState
        get() = context.state

    /** The platform, whose state is the device's: battery, network, foreground or background. */
    val provider: DeviceState
        get() = DeviceState()

    inner class DeviceState {
        val state: ConnectivityState
            get() = context.scheduler.getState()
    }
}
