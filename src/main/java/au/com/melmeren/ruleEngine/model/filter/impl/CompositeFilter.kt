/*
 * Combines child filters under a single boolean operator. evaluateInternal calls each child's
 * evaluate in list order and stops as soon as the result can no longer change. By default the
 * operator is AND, with an empty name, description and list, and the filter type is BaseFilter's
 * COMPOSITE. Equality, hashing and toString use only operator, name, description and filters, so
 * inherited base-filter state does not affect them.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import app.auth.Location2
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CompositeFilter(
    val operator: Operator = Operator.AND,
    override val name: String = "",
    val description: String = "",
    var filters: List<BaseFilter> = ArrayList()
) :
    BaseFilter(name, filterType = BaseFilter.FilterType.COMPOSITE.jsonName) {

    /**
     * XOR here means the children are mixed, with at least one true and one false; it is not odd
     * parity. NAND and NOR are the negations of AND and OR.
     */
    enum class Operator {
        AND, OR, XOR, NAND, NOR
    }

    /**
     * Children after the deciding one are never evaluated. For example, OR over [false, true, x]
     * returns true after the second child, while XOR over [true, true] checks both and returns
     * false.
     */
    override fun evaluateInternal(context: Context?, location: Location2): Boolean {
        var anyFalse = false
        var anyTrue = false

        for (filter in filters) {
            if (filter.evaluate(context, location)) {
                anyTrue = true
            } else {
                anyFalse = true
            }

            when (operator) {
                Operator.AND -> {
                    //short circuit if unnecessary
                    if (anyFalse) {
                        return false
                    }
                }
                Operator.OR -> {
                    //short circuit if unnecessary
                    if (anyTrue) {
                        return true
                    }
                }
                Operator.XOR -> {
                    //short circuit if unnecessary
                    if (anyFalse && anyTrue) {
                        return true
                    }
                }
                Operator.NAND -> {
                    //short circuit if unnecessary
                    if (anyFalse) {
                        return true
                    }
                }
                Operator.NOR -> {
                    //short circuit if unnecessary
                    if (anyTrue) {
                        return false
                    }
                }
            }
        }
        // This is reached only when no short circuit fired, which includes an empty list. AND and
        // NOR then give true, and the other three give false.
        return when (operator) {
            Operator.AND, Operator.NOR -> true
            Operator.OR, Operator.XOR, Operator.NAND -> false
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CompositeFilter) return false

        if (operator != other.operator) return false
        if (name != other.name) return false
        if (description != other.description) return false
        // List equality compares the children pairwise and in order, using each child's own
        // equals.
        if (filters != other.filters) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, so equal filters get equal hashes.
        var result = operator.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + filters.hashCode()
        return result
    }

    override fun toString(): String {
        return "CompositeFilter(operator=$operator, name=$name, description=$description, filters=$filters)"
    }
}
