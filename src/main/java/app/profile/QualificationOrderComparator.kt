/*
 * Orders Qualification values by order using compareValues; because of the cast, elements of other
 * types throw ClassCastException.
 */
package app.profile

import com.taldatix.measurementkit.model.user.Qualification
import java.util.Comparator

internal class QualificationOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as Qualification).order, (b as Qualification).order)
    }
}
