package app.attribution

import app.callbacks4.RuntimeBase
import app.configuration.CountryObserverRefreshContinuation
import kotlinx.coroutines.Job

/** Runs [task] as a job of the runtime named [name] (see RuntimeBase.PluginContext.launchJob). */
fun RuntimeBase<*>.PluginContext.runTask(
    name: String,
    label: Boolean,
    daemon: Boolean,
    task: CountryObserverRefreshContinuation,
): Job = launchJob(name, label, daemon) { task(this) }
