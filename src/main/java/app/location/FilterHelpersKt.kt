/*
 * Walks rule filter trees, where a CompositeFilter nests child filters, to reset crossed-fence
 * state, gather filters of chosen kinds and build CrossedFence records. It also reads values from
 * a rule's first ZoneCheckInOutAction. Each collector recurses into CompositeFilter children and
 * adds to the set passed in, so one set can be filled across several calls. Filter kinds that no
 * branch matches are skipped.
 */
@file:JvmName("FilterHelpersKt")

package app.location

import android.content.Context
import app.auth.Location2
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.event.CrossedFence
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CalendarDateRangeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CrossedFenceFilter
import au.com.melmeren.ruleEngine.model.filter.impl.TimeOfDayRangeFilter
import au.com.melmeren.ruleEngine.model.rule.Rule
import org.threeten.bp.Instant

/**
 * Clears fences on every CrossedFenceFilter at any depth; all other filter kinds are left
 * untouched.
 */
fun startFilters(context: Context, filter: BaseFilter) {
    when (filter) {
        is CrossedFenceFilter -> filter.clearFences(context)
        is CompositeFilter -> {
            filter.filters.forEach {
                startFilters(context, it)
            }
        }
    }
}

fun collectCountableFilters(filter: BaseFilter, countableFilters: HashSet<BaseFilter>) {
    when (filter) {
        is CrossedFenceFilter -> countableFilters.add(filter)
        is CompositeFilter -> filter.filters.forEach { collectCountableFilters(it, countableFilters) }
    }
}

/**
 * A CrossedFenceFilter contributes its own recorded crossings, each with its stored location and
 * cross time. Any other non-composite filter is stamped with the caller's location and with the
 * timestamp, read as epoch milliseconds.
 */
fun collectCrossedFences(filter: BaseFilter, crossedFences: HashSet<CrossedFence>, location: Location2, timestamp: Long) {
    when (filter) {
        is CompositeFilter -> {
            filter.filters.forEach {
                collectCrossedFences(it, crossedFences, location, timestamp)
            }
        }
        is CrossedFenceFilter -> {
            filter.crossedFilters.forEach {
                addCrossedFence(it.key, crossedFences, it.value.location, it.value.crossTime)
            }
        }
        else ->addCrossedFence(filter, crossedFences, LocationDetails(location), Instant.ofEpochMilli(timestamp))
    }
}

/**
 * Adds a record only for a FenceFilter whose lastEvaluation is true; a null filter or any other
 * kind is ignored.
 */
fun addCrossedFence(filter: BaseFilter?, crossedFences: HashSet<CrossedFence>, details: LocationDetails, instant: Instant) {
    if (filter is FenceFilter) {
        if (filter.lastEvaluation) {
            // stop duplicate crossedFences
            if(crossedFences.isNotEmpty()){
                // The return leaves addCrossedFence itself, not just the lambda, so the first
                // record seen for a fence id is kept and later crossings of that fence with other
                // times or locations are dropped.
                crossedFences.forEach { fence ->
                    if (fence.fenceId == filter.fence.id) return
                }
            }

            crossedFences.add(
                CrossedFence(
                    filter.fence.id,
                    filter.fence.name,
                    instant,
                    details
                )
            )
        }
    }
}

fun getFenceFilters(rule: Rule?): HashSet<BaseFilter> {
    val fences = HashSet<BaseFilter>()
    rule?.filter?.let { collectFenceFilters(it, fences) }
    return fences
}

fun collectFenceFilters(filter: BaseFilter, fences: HashSet<BaseFilter>) {
    when (filter) {
        is FenceFilter -> fences.add(filter)
        is CompositeFilter -> filter.filters.forEach { collectFenceFilters(it, fences) }
    }
}

fun collectTimeFilters(filter: BaseFilter, times: HashSet<BaseFilter>) {
    when (filter) {
        is TimeOfDayRangeFilter -> times.add(filter)
        is CalendarDateRangeFilter -> times.add(filter)
        is CompositeFilter -> filter.filters.forEach { collectTimeFilters(it, times) }
    }
}

/**
 * Returns suppressionSeconds from the first ZoneCheckInOutAction among the rule's actions, or 0.0
 * when the rule, its actions or such an action is absent.
 */
fun getZoneRadius(rule: Rule?): Double {
    return rule?.actions?.filterIsInstance<ZoneCheckInOutAction>()?.firstOrNull()?.suppressionSeconds ?: 0.0
}

fun getZoneName(rule: Rule?): String {
    return rule?.actions?.filterIsInstance<ZoneCheckInOutAction>()?.firstOrNull()?.zoneId ?: ""
}
