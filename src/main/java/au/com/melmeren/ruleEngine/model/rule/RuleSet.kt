/*
 * Groups a set of Rules with the date range and optional area in which they apply, under an id and
 * creation time from TimestampedEntity. Iterating a RuleSet walks its rules directly. Equality
 * checks id, area and date range, then compares the rule sets with SetUtils.compare; creationTime
 * takes no part in equals or hashCode.
 */
package au.com.melmeren.ruleEngine.model.rule

import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.schedule.model.range.DateRange
import com.squareup.moshi.JsonClass
import app.segment.TimestampedEntity
import java.io.Serializable
import java.util.Date
import java.util.UUID
import util.SetUtils

@JsonClass(generateAdapter = true)
class RuleSet(val rules: Set<Rule> = HashSet(),
              val validDateRange: DateRange = DateRange(Date(), 0.0),
              val validArea: Geometry? = null,
              override val id: String = UUID.randomUUID().toString(),
              override val creationTime: Date = Date())
    :
    TimestampedEntity(id, creationTime), Iterable<Rule>, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is RuleSet) {
            // The cheap field checks come first, so the rule comparison only runs once id, area
            // and date range already match.
            if (id != other.id) return false

            if(other.validArea != this.validArea)
                return false
            if(other.validDateRange != this.validDateRange)
                return false
            // The rules are compared as sets
            return SetUtils.compare(this.rules, other.rules)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = rules.hashCode()
        result = 31 * result + validDateRange.hashCode()
        result = 31 * result + (validArea?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        return result
    }

    override fun iterator(): Iterator<Rule> {
        return rules.iterator()
    }

    override fun toString(): String {
        return "RuleSet(rules=$rules, validDateRange=$validDateRange, validArea=$validArea, id=$id, creationTime=$creationTime)"
    }
}
