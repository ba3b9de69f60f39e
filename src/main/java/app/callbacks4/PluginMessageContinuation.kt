package app.callbacks4

import kotlin.coroutines.Continuation

/**
 * The continuation a message handler gets with a message: the one of the suspended call that
 * asked for the answer (see app.geofence.PluginHooks.processMessage).
 */
typealias PluginMessageContinuation = Continuation<*>
