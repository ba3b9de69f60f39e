package app.background

import app.callbacks4.ConnectionState
import lanvibex.cache.Feature
import org.lanvibex.foundation.LanviBexMessage

/**
 * The bodies are empty, so these calls have no effect: a plugin that doesn't react to the hook
 * passes its arguments here.
 */
fun handle(message: LanviBexMessage<*>) {}
fun handleFeature(feature: Feature) {}
fun handleConfiguration(configuration: Map<String, String>) {}
fun handleConnectionChange(previous: ConnectionState, current: ConnectionState) {}
