/*
 * Orders qualifications ascending by their order field, compared through compareValues.
 */
package app.profile

import com.taldatix.measurementkit.model.user.Qualification

internal class QualificationOrderComparator2 : Comparator<Qualification> {

    override fun compare(o1: Qualification, o2: Qualification): Int {
        return compareValues(o1.order, o2.order)
    }
}
