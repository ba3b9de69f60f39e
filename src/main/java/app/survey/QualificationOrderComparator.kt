/*
 * Sorts qualifications by ascending order value; the casts throw a ClassCastException for any
 * other element type.
 */
package app.survey

import com.taldatix.measurementkit.model.user.Qualification
import java.util.Comparator

/** Orders qualifications by ascending [Qualification.order]. */
class QualificationOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as Qualification).order, (b as Qualification).order)
}
