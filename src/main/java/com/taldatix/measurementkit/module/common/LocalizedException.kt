package com.taldatix.measurementkit.module.common

import lanvibex.cache.ErrorLevel
import lanvibex.cache.SeverityAware
import app.telemetry.NamedEntity

class LocalizedException : Exception(), NamedEntity, SeverityAware {
    override val name: String
        get() = message ?: javaClass.simpleName

    /**
     * Always reported at warn severity, whatever the message says.
     */
    override fun getSeverity() = ErrorLevel.Warn
}
