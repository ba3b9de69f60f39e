package background

import app.callbacks4.ConnectionState
import app.callbacks4.TaskHost

/**
 * What the runtime offers a plugin: everything a task host has (providers, scope, platform,
 * message bus, error reporting) plus the runtime state.
 */
interface PluginRuntime<S : ConnectionState> : TaskHost {

    /** The current runtime state, as last set by the runtime provider. */
    val state: S
}
