package app.measurement.viewmodel

import app.callbacks4.RuntimeBase
import app.configuration.CountryObserverPlugin

/**
 * Watches the stored country code for [plugin]: when the code is cleared, the plugin evaluates
 * it again in a job of its runtime [context].
 */
class CountryObserver(
    val context: RuntimeBase<*>.PluginContext,
    val plugin: CountryObserverPlugin,
)
