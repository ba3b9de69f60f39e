package com.taldatix.measurementkit.module.provider

import app.messaging2.ProviderListener

/**
 * Log, event and flush hooks added on top of the ProviderListener callbacks.
 */
interface GeoLocationEventSink : ProviderListener {
    fun logInfo(message: String)
    fun flush()
    fun logError(error: Throwable)
    fun logEvent(message: String, data: LinkedHashMap<Any?, Any?>)
    fun logFailure(error: Throwable)
    fun logWarning(message: String)
}
