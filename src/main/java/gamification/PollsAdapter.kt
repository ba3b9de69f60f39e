package gamification

import org.lanvibex.foundation.LanviBexMessage

/**
 * Shared base for the gamification messages; T passes unchanged to LanviBexMessage.
 */
internal sealed class PollsAdapter<T> : LanviBexMessage<T>()
