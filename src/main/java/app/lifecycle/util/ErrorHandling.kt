package app.lifecycle.util

import analytics.LogAnalyticsEventMessage
import app.analytics.AnalyticsEvent
import app.callbacks4.ManagedRuntime
import app.lambdas.MappingLambda
import app.measurement.viewmodel.ConfigurationHolder
import app.resource.observeUntilLoaded
import background.MessageSelector
import dialog.ErrorHandler
import dialog.LifecycleBinder
import g.e_2

/**
 * Completion defaults to a no-op, so callers that don't need the result can omit it.
 */
fun ManagedRuntime.sendEvent(event: AnalyticsEvent, completion: (Any?) -> Unit = {}) {
    send(LogAnalyticsEventMessage(event), completion)
}

fun ConfigurationHolder.bindWithErrorHandler(
    errorHandler: ErrorHandler,
    binder: LifecycleBinder?,
    owner: e_2,
    completion: (Any?) -> Unit
) {
    // Wraps completion in a MappingLambda; the non-null errorHandler is passed on unchanged.
    observeConfiguration(errorHandler, binder, owner, MappingLambda(5, completion))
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
        MessageSelector(binding, completion, errorHandler, owner, 1)
    )
}
