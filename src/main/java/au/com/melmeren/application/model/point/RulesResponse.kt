/*
 * Carries a rule set together with its version as one serializable value, with a generated JSON
 * adapter.
 */
package au.com.melmeren.application.model.point

import com.squareup.moshi.JsonClass
import au.com.melmeren.ruleEngine.model.rule.RuleSet
import au.com.melmeren.util.Version
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class RulesResponse(
    val rulesSet: RuleSet,
    val version: Version
) : Serializable
