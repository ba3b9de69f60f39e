package au.com.melmeren.ruleEngine.model.rule

import au.com.melmeren.ruleEngine.model.action.Action
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A rule is an aggregation of a Filter and an Action
 *
 * @property name the name of the Rule
 * @property actions the list with the [Action]s of this Rule, by default empty list
 * @property filter the [BaseFilter] of this Rule
 * @property destination the destination of this Rule, if it has one
 *
 * @constructor Creates a Rule with a specific filter, a list of actions and a name
 * If no actions are passed as constructor parameter, an empty list of Actions is assigned by default.
 */
@JsonClass(generateAdapter = true)
class Rule(
        val name: String,
        val actions: MutableList<Action> = ArrayList(),
        val filter: BaseFilter,
        val destination: Destination? = null
) : Serializable
