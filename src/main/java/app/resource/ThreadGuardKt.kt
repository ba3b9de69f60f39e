package app.resource

import lanvibex.cache.ThreadHolder
import app.core2.isMainThread
import app.observable.MeasurementKitTag
import androidx.navigation.NavController

/**
 * Asserts that the current code is running on the main thread (UI thread).
 * @param methodName The name of the method being called, for error messages.
 * @throws IllegalStateException if not called from the main thread.
 */
fun assertMainThread(methodName: String) {
    val thread = Thread.currentThread()
    // Fails fast instead of letting main-thread-only work run elsewhere.
    if (!isMainThread(ThreadHolder(thread))) {
        throw IllegalStateException("Cannot invoke $methodName on a background thread")
    }
}

/**
 * Invokes an action on this NavController and safely wraps it in try-catch.
 * This ensures that any exceptions during navigation don't crash the caller.
 *
 * @param action The action to perform on this NavController
 * @return the result of the action, or null if an exception was caught
 */
fun <R> NavController.invokeSafely(
    action: NavController.() -> R
): R? {
    // A null result can mean either a caught failure or an action that returned null.
    return try {
        action()
    } catch (e: Exception) {
        MeasurementKitTag.DEFAULT.error { e.stackTraceToString() }
        null
    }
}
