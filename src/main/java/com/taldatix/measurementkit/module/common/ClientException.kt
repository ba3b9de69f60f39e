package com.taldatix.measurementkit.module.common

import com.taldatix.measurementkit.model.common.MeasurementKitClientError
import lanvibex.cache.ErrorLevel
import lanvibex.cache.SeverityAware
import app.telemetry.NamedEntity

class ClientException(val error: MeasurementKitClientError) : Exception(), NamedEntity, SeverityAware {
    override val message = error.message

    override val name: String
        get() = message

    /**
     * Cancelled requests log at debug and bad server responses at error. Every other client error
     * logs at warn.
     */
    override fun getSeverity() = if (error is MeasurementKitClientError.RequestCancelled) ErrorLevel.Debug else if (error is MeasurementKitClientError.BadServerResponse) ErrorLevel.Error else ErrorLevel.Warn
}
