package format

import app.dashboard.LockedTaskNavigator
import app.task.LockInfo
import com.taldatix.measurementapp.dashboard.LockedTaskFragment
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import org.lanvibex.common.Decimal
import org.lanvibex.model.common.Lock

// The names the FormatConfigurer callbacks use for members their targets hold under other names.

/** The lock a lock row stands for; the task it unlocks is reached through it. */
internal val LockInfo.task: Lock<*>?
    get() = lock

/** Whether the row's lock may be unlocked by the user. */
internal val LockInfo.isUnlocked: Boolean
    get() = isUnlockable

/** The fragment's navigator (its delegate; k0 is the shrunk getter's name). */
internal fun LockedTaskFragment.k0(): LockedTaskNavigator = delegate

/** Closes the locked task screen, as its OK button does (a0 is the shrunk name). */
@Suppress("UNUSED_PARAMETER")
internal fun LockedTaskFragment.a0(allowStateLoss: Boolean, immediate: Boolean) = close()

/**
 * Whether the task behind [lock] may be opened from the lock screen: the navigator answers true
 * when it has a task to open for the lock (the same check it makes before opening it).
 */
internal fun LockedTaskNavigator.canOpen(fragment: LockedTaskFragment, lock: Lock<*>): Boolean =
    shouldLockTask(fragment, lock)

/** Opens the task behind [lock]. */
internal fun LockedTaskNavigator.open(fragment: LockedTaskFragment, lock: Lock<*>) =
    onTaskShown(fragment, lock)

/** The value without its fraction, as an Int. */
internal fun Decimal.intValue(): Int = toInt()

/** Shows the current measurement state in the foreground notification again. */
internal fun MeasurementStatusNotificationPlugin.refresh() = updateForegroundNotification()
