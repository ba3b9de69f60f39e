package gamification

import app.callbacks4.RuntimeBase
import app.user.DeviceTokenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** The score plugin of the kit under the name the sync steps use. */
internal typealias ScoreUpdatePlugin = ScoreSyncManager

/** Launches [block] as a job of the plugin, described by [description]. */
internal fun RuntimeBase<*>.PluginContext.launch(
    description: String,
    label: Boolean,
    daemon: Boolean,
    block: suspend (CoroutineScope) -> Unit,
): Job = launchJob(description, label, daemon, block)

/** Sends the current push token of the device to the backend again. */
internal fun DeviceTokenManager.refresh() = registerDeviceToken()
