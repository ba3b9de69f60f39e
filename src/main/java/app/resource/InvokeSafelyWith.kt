package app.resource

import app.observable.MeasurementKitTag

/**
 * Calls [action] with [receiver], logging and swallowing any exception (like the NavController
 * [invokeSafely]); returns the action's result, or null when it failed.
 */
fun <T> invokeSafely(receiver: T, action: (T) -> Any?): Any? =
    try {
        action(receiver)
    } catch (e: Exception) {
        MeasurementKitTag.DEFAULT.error { e.stackTraceToString() }
        null
    }
