/*
 * Sorts poll tasks highest priority first by swapping the arguments; elements that are not
 * PollTask throw a ClassCastException.
 */
package app.survey

import com.taldatix.measurementkit.model.gamification.PollTask
import java.util.Comparator

/** Orders poll tasks by descending [PollTask.priority]. */
class PollPriorityComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((b as PollTask).priority, (a as PollTask).priority)
}
