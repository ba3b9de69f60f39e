package gamification

import app.user.DeviceTokenManager

// Runs one of several small callbacks, selected by kind.
internal class ScoreSyncHandler(
    private val kind: Int,
    private val target: Any?
) : (Any?, Any?) -> Any? {

    /**
     * The arguments are ignored. Kind 0 starts a server sync; any other kind refreshes the device
     * token.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val plugin = target as ScoreUpdatePlugin
                val job = plugin.syncJob
                // Start a new synchronization only when none is running.
                if (job == null || !job.isActive) {
                    // The job is stored so the next call can tell whether one is still running.
                    plugin.syncJob = plugin.context.launch(
                        "${ScoreUpdatePlugin::class}.synchronizeServerScores()", false, true,
                        SynchronizeServerScoresAction(plugin)
                    )
                }
            }
            else -> (target as DeviceTokenManager).refresh()
        }
        return Unit
    }
}
