package app.holder

import app.callbacks4.RuntimeBase

/** A plugin that keeps the context the runtime gave it, through which it resolves providers. */
interface ContextHolder {
    val context: RuntimeBase<*>.PluginContext
}
