/*
 * Signals that a token is unavailable, reported at Warn severity through SeverityAware.
 */
package org.lanvibex.module.core.provider

import lanvibex.cache.ErrorLevel
import lanvibex.cache.SeverityAware

class TokenUnavailableException(message: String) : Exception(message), SeverityAware {
    override fun getSeverity(): ErrorLevel = ErrorLevel.Warn
}
