/*
 * Turns lock lists into display items and formats the time between two timestamps as localized
 * text, with every string resolved or formatted through the passed-in Localizer; the object holds
 * no per-call state.
 */
package app.resource

import app.common.LazyProvider
import app.api2.Localizer
import app.gamification.reward.RewardDescription
import app.measurement.tasks.StringKey
import org.lanvibex.model.common.ConditionableLock
import org.lanvibex.model.common.Lock
import app.task.LockInfo
import kotlin.time.DurationUnit
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.gamification.TaskLock

object TaskLockMapper {
    fun toLockItems(
        locks: List<Lock<*>>,
        localizedStringRepository: Localizer
    ): List<LockInfo> {
        // An empty list still yields one item, with the unknown-lock text, a null lock and
        // isUnlockable false, so callers always get at least one entry.
        return if (locks.isEmpty()) {
            val unknownText = localizedStringRepository.resolve(RewardDescription.UNKNOWN_LOCK_DESCRIPTION)
            listOf(LockInfo(unknownText, lock = null, isUnlockable = false))
        } else {
            locks.map { lock ->
                // Only a task lock with a locked conditionable counts as locked
                val isUnlocked = ((lock as? TaskLock)?.conditionable as? ConditionableLock)?.isLocked != true
                // Any lock that is not a TaskLock, or whose conditionable is not a
                // ConditionableLock, ends up unlockable because the safe casts make isLocked null.
                LockInfo(
                    descriptionText = lock.description(localizedStringRepository),
                    lock = lock,
                    isUnlockable = isUnlocked
                )
            }
        }
    }

    /**
     * Formats the time difference between [from] and [to].
     */
    fun formatElapsed(
        stringRepository: Localizer,
        to: Timestamp,
        from: Timestamp,
        shorter: Boolean
    ): String {
        // The order matters: to minus from is non-negative when to is the later timestamp.
        val difference = to - from

        // A negative difference (a clock running ahead) gives a fixed "few moments ago" text
        // instead of any numbers.
        return if (difference.isNegative()) {
            stringRepository.resolve(StringKey.FEW_MOMENTS_AGO_TITLE)
        } else if (shorter) {
            // The short form shows only the largest nonzero unit; for example, 0 days, 3 hours and
            // 20 minutes gives the hours text alone, and a zero difference falls through to the
            // seconds text.
            difference.toComponents { days, hours, minutes, seconds, _ ->
                if (days > 0) {
                    stringRepository.format(StringKey.FORMAT_DAYS, days)
                } else if (hours > 0) {
                    stringRepository.format(StringKey.FORMAT_HOURS, hours.padTwoDigits())
                } else if (minutes > 0) {
                    stringRepository.format(StringKey.FORMAT_MINUTES, minutes.padTwoDigits())
                } else {
                    stringRepository.format(StringKey.FORMAT_SECONDS, seconds.padTwoDigits())
                }
            }
        } else {
            // The long form leaves out days when they are zero but always includes hours, minutes
            // and seconds, even when zero, joined by single spaces; for example, 2 days and 5
            // minutes gives all four parts.
            difference.toComponents { days, hours, minutes, seconds, _ ->
                if (days == 0L) {
                    stringRepository.format(StringKey.FORMAT_HOURS, hours.padTwoDigits()) + " " +
                            stringRepository.format(StringKey.FORMAT_MINUTES, minutes.padTwoDigits()) + " " +
                            stringRepository.format(StringKey.FORMAT_SECONDS, seconds.padTwoDigits())
                } else {
                    stringRepository.format(StringKey.FORMAT_DAYS, days) + " " +
                            stringRepository.format(StringKey.FORMAT_HOURS, hours.padTwoDigits()) + " " +
                            stringRepository.format(StringKey.FORMAT_MINUTES, minutes.padTwoDigits()) + " " +
                            stringRepository.format(StringKey.FORMAT_SECONDS, seconds.padTwoDigits())
                }
            }
        }
    }

    private val lazyDefault = lazy(LazyProvider(6))
}
