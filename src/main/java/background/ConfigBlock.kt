package background

/**
 * The schedules of a block a plugin observes (RuntimeBase.PluginContext.observeConfig): one while
 * the app is in the foreground and one while it is in the background. A null schedule means the
 * block does not run on a timer in that state.
 */
data class ConfigBlock(
    val foregroundSchedule: DurationPair?,
    val backgroundSchedule: DurationPair?,
)
