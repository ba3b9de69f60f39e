/*
 * Base Application that, in onCreate, builds an AndroidPlatformContext from itself and the
 * background-processing flag, then stores itself in a companion reference so other code can reach
 * the running instance. Both context and current fail until onCreate has run, because they depend
 * on state set there.
 */
package org.lanvibex.foundation

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleObserver
import app.callbacks4.ConnectionState
import org.lanvibex.foundation.platform.AndroidPlatformContext

/**
 * Base class for applications using LanviBex on Android. It creates the platform context
 * when the application is created and keeps the current application instance.
 */
abstract class LanviBexApplication<S : ConnectionState> : Application(), LifecycleObserver {

    lateinit var platformContext: AndroidPlatformContext
        private set

    /**
     * Read only once, while the platform context is built in onCreate, so later changes do not
     * reach that context.
     */
    open val isBackgroundProcessingEnabled: Boolean = true

    val context: Context
        get() = platformContext.context

    override fun onCreate() {
        super.onCreate()
        platformContext =
            AndroidPlatformContext(
                context = this,
                isBackgroundProcessingEnabled = isBackgroundProcessingEnabled
            )

        // Set after platformContext, so any instance that current returns already has its context.
        application = this
    }

    companion object {
        private var application: LanviBexApplication<*>? = null

        /**
         * Throws IllegalStateException while no instance has finished onCreate.
         */
        val current: LanviBexApplication<*>
            get() = application as? LanviBexApplication<*>
                ?: throw IllegalStateException("The current application is not a LanviBexApplication")

        /**
         * Unchecked cast: S is erased at runtime, so a wrong S is not detected here but only where
         * a typed value is later used.
         */
        @JvmStatic
        fun <S : ConnectionState> getApplication() = current as LanviBexApplication<S>
    }
}
