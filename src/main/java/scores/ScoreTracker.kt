package scores

import app.gamification.reward.Achievement
import org.lanvibex.common.Decimal
import reminder.ReminderController

/** Keeps the last scores and offers reminders when they grow: the reminder controller. */
internal typealias ScoreTracker = ReminderController

/**
 * The change of each score in [scores] against [previousScores]. A score with no previous value
 * changes by zero, so a first-seen score never counts as an increase.
 */
internal fun scoreChanges(scores: Map<out Achievement, Decimal>, previousScores: Map<out Achievement, Decimal>): Map<Achievement, Decimal> {
    val changes = LinkedHashMap<Achievement, Decimal>()
    scores.forEach { (key, amount) -> changes[key] = amount - (previousScores[key] ?: amount) }
    return changes
}
