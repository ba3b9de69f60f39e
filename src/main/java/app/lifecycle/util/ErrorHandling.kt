package app.lifecycle.util

import analytics.LogAnalyticsEventMessage
import app.analytics.AnalyticsEvent
import app.callbacks4.ManagedRuntime
import app.callbacks4.sendWithCallback
import app.lambdas.MappingLambda
import app.measurement.viewmodel.ConfigurationHolder
import app.resource.observeUntilLoaded
import background.MessageSelector
import dialog.ErrorHandler
import dialog.LifecycleBinder
import androidx.fragment.app.FragmentActivity as e_2
import app.resource.Resource
import com.taldatix.measurementkit.model.common.Configuration

/**
 * Completion defaults to a no-op, so callers that don't need the result can omit it.
 */
fun ManagedRuntime<*>.sendEvent(event: AnalyticsEvent, completion: (Any?) -> Unit = {}) {
    sendWithCallback(LogAnalyticsEventMessage(event), completion)
}

/** Same as [sendEvent]. */
fun ManagedRuntime<*>.trackEvent(event: AnalyticsEvent, completion: (Any?) -> Unit = {}) = sendEvent(event, completion)

fun ConfigurationHolder.bindWithErrorHandler(
    errorHandler: ErrorHandler,
    binder: LifecycleBinder?,
    owner: e_2,
    completion: (Any?) -> Unit
) {
    // Wraps completion in a MappingLambda; the non-null errorHandler is passed on unchanged.
    observeConfiguration(errorHandler, binder, owner, completion)
}

fun ConfigurationHolder.observeConfiguration(
    errorHandler: ErrorHandler?,
    binder: LifecycleBinder?,
    owner: e_2,
    completion: (Any?) -> Unit
) {
    // Binding is null when no binder is given.
    val binding = binder?.bind(configurationResource)
    configurationResource.observeUntilLoaded(
        owner,
        { _, resource ->
            // Only a finished load ends the loading presentation: the data goes to completion, an
            // error to the error handler (when there is one).
            if (resource.isComplete() || resource.isCancelled()) {
                binding?.remove()
            }
            when (resource) {
                is Resource.Success -> completion(resource.data)
                is Resource.Failure -> errorHandler?.handle(resource.error, owner)
                else -> Unit
            }
        }
    )
}

/**
 * Runs [completion] with the configuration of [holder] once it is loaded, showing [binder] while
 * it loads; a failure goes to [errorHandler].
 */
fun bindWithErrorHandler(
    errorHandler: ErrorHandler,
    binder: LifecycleBinder?,
    owner: e_2,
    completion: (Configuration) -> Unit,
    holder: ConfigurationHolder
) {
    holder.bindWithErrorHandler(errorHandler, binder, owner) { configuration -> completion(configuration as Configuration) }
}
