package org.lanvibex.model.common

import app.api2.Localizer
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.ComparisonResult

/**
 * A precondition that keeps something locked until it is met: a task to complete, a level or a
 * score or currency balance to reach, a point in time to pass. [conditionable] is what the
 * condition is about; locks with an amount also carry the [threshold] it must reach, compared as
 * [requiredComparisonResult] says.
 *
 * Locks of different kinds are ordered by [LockOrdering]; each kind orders its own locks.
 */
interface Lock<T : Any> : Hideable, Comparable<Lock<*>> {

    val conditionable: T

    val threshold: Decimal?
        get() = null

    val requiredComparisonResult: ComparisonResult?
        get() = null

    /**
     * The user-facing text telling what has to happen to lift the lock.
     */
    fun description(localizedStringRepository: Localizer): String

    override fun compareTo(other: Lock<*>): Int = LockOrdering.compare(this, other)
}
