package app.messaging

import plugin.PluginBase

/** The older name of [PluginBase]: a plug-in that answers messages with calls to the backend. */
typealias MessageHandlerBase<S> = PluginBase<S>
