package com.taldatix.measurementkit.module.provider

import app.messaging2.ProviderListener
import lanvibex.cache.Removable
import org.lanvibex.model.core.Timestamp

/**
 * App tracking: tells which apps the user opens and leaves, while it runs.
 */
interface AppTracking : ProviderListener {

    /** An app came to the foreground or left it. */
    sealed class AppEvent {
        /** The package name of the app. */
        abstract val appIdentifier: String
        abstract val timestamp: Timestamp

        data class AppStarted(override val appIdentifier: String, override val timestamp: Timestamp) : AppEvent()

        data class AppStopped(override val appIdentifier: String, override val timestamp: Timestamp) : AppEvent()
    }

    val isRunning: Boolean

    fun start()

    fun stop()

    /** [listener] hears every app event until the handle is removed. */
    fun addListener(listener: (AppEvent) -> Unit): Removable
}
