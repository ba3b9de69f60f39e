package app.module

import app.callbacks4.RuntimeBase

/** Names of the runtime's per-component contexts, as providers see them. */
object ModuleRegistry {
    /** The context a runtime hands to a provider when it creates it. */
    typealias ProviderContext = RuntimeBase<*>.ProviderContext
}
