package app.integrations

import app.error.AuthenticationError

/**
 * Texts about the BlueDot SDK's errors, for the log.
 */
object BluedotErrors {
    /** The error's reason, with its code and whether it is fatal. */
    fun describe(error: AuthenticationError): String =
        "${error.reason} (code ${error.getCode()}${if (error.fatal) ", fatal" else ""})"
}
