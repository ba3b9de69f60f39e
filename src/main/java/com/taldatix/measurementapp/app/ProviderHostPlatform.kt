package com.taldatix.measurementapp.app

import app.callbacks4.RuntimeBase
import app.messaging2.ProviderHost
import org.lanvibex.foundation.platform.AndroidPlatformContext

/**
 * The platform the runtime runs on, for a provider's host. The runtime hands every provider a
 * [RuntimeBase.ProviderContext]; any other host throws ClassCastException.
 */
internal val ProviderHost.platformContext: AndroidPlatformContext
    get() = (this as RuntimeBase<*>.ProviderContext).platformContext
