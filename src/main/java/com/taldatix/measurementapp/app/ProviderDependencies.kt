package com.taldatix.measurementapp.app

import app.koin.bridge.Qualified
import org.koin.core.component.KoinComponent

/**
 * The dependency [key] names, looked up in Koin on first use. Providers are created before Koin
 * may have all their dependencies, so nothing is resolved before the provider reads the value
 * (from onCreate on).
 */
internal fun <T : Any> KoinComponent.resolveOnCreate(key: Qualified<T>): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { getKoin().get(key.type, key, null) }
