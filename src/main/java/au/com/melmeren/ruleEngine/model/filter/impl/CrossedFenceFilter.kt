package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.point.model.CrossedFenceDetails
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.CriterionFilter
import app.notification.db.MoshiProvider
import app.auth.Location2
import org.threeten.bp.Instant
import app.prefs.FilterState
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

/**
 *
 * A criterion filter that can record crossed fences and retains a map of the crossed fence details
 *
 * @property filters the filters of this criterion filter
 * @property name the name of this criterion filter
 * @property description the description of this criterion filter
 */
public abstract class CrossedFenceFilter internal constructor(
    percentage: Double = 0.00,
    timeOutSeconds: Long = 0,
    name: String = "",
    private val description: String = "",
    filters: List<BaseFilter> = ArrayList(),
    criterionProviderKey: String = CriterionKeys.Time.toString(),
    filterType: String
) : CriterionFilter(name = name, filterType = filterType,
    criterionProviderKey = criterionProviderKey), Cloneable {

    /**
     * The crossed fences and the details of their crossing
     */
    @JvmField
    @Volatile
    var crossedFilters: MutableMap<BaseFilter, CrossedFenceDetails> = LinkedHashMap()

    /**
     * Guards every change to crossedFilters and the matching preference edits.
     */
    private val lock = Any()

    /**
     * Remove fences crossed at least [timeOutSeconds] seconds before [criterion], also from the
     * preferences of [context] when it is given.
     */
    internal fun removeExpiredFences(context: Context?, criterion: Date) {
        // This check runs outside the lock. A filter with a blank id never expires its fences.
        if (crossedFilters.isEmpty() || this.id.isBlank()) return
        synchronized(lock) {
            val iterator = this.crossedFilters.iterator()
            while (iterator.hasNext()) {
                val crossedFenceOnTime = iterator.next()
                val baseFilter: BaseFilter = crossedFenceOnTime.key
                val location: CrossedFenceDetails = crossedFenceOnTime.value
                // Integer division truncates, so 59,999 ms counts as 59 s and is kept when the
                // duration is 60.
                val msSinceCrossed = criterion.time - location.location.time.toEpochMilli()
                // An entry whose age equals the duration is removed. A crossing later than
                // criterion has a negative age and is kept.
                if (msSinceCrossed / 1000 < timeOutSeconds) continue
                // Removing through the iterator lets the map shrink during this loop.
                iterator.remove()
                context?.let {
                    // If preferences is null, only the stored copy is skipped. The in-memory entry
                    // is already gone.
                    val prefs = createPreferences(it).preferences ?: return@let
                    prefs.edit().remove(fenceKey(baseFilter)).apply()
                }
            }
        }
    }

    /**
     * Remove the crossed fences from the preferences of [context], if given, and from memory.
     */
    public fun clearFences(context: Context?) {
        synchronized(lock) {
            context?.let {
                val state = createPreferences(it)
                for (entry in this.crossedFilters.entries) {
                    // Stored keys are removed before the map is cleared. Without a context only
                    // memory is cleared.
                    state.preferences?.edit()?.remove(fenceKey(entry.key))?.apply()
                }
            }
            crossedFilters.clear()
        }
    }

    @Suppress("unused")
    public override fun clone(): Any {
        // Always builds a PercentageCrossedFilter, whatever the subclass. Only percentage,
        // duration and filters are copied; name, description and crossedFilters are not.
        return PercentageCrossedFilter(
                percentage = percentage,
                timeOutSeconds = timeOutSeconds,
                filters = filters)
    }

    /**
     * Record a crossing for [filter] into memory and persist it in [prefs] when [context] is given
     */
    public fun recordCrossing(
        context: Context?,
        prefs: FilterState?,
        filter: BaseFilter,
        location: Location2
    ) {
        synchronized(lock) {
            val crossingInfo =
                CrossedFenceDetails(location)
            // Persisting needs both context and prefs. The in-memory record below is written
            // either way.
            context?.let {
                prefs?.let {
                    val fenceKey = fenceKey(filter)
                    val filterStore = it.preferences
                    filterStore?.edit()?.run {
                        putString(fenceKey, MoshiProvider.moshi.adapter<CrossedFenceDetails>(
                            CrossedFenceDetails::class.java).toJson(crossingInfo))
                        apply()
                    }
                }
            }

            // A later crossing of the same filter replaces the earlier one.
            crossedFilters[filter] = crossingInfo
        }
    }

    /**
     * Record a crossing for [filter] at [locationDetails] and [crossTime] into memory and persist it in
     * [prefs] when [context] is given
     */
    internal fun recordCrossingAt(
        context: Context?, prefs: FilterState?, filter: BaseFilter,
        locationDetails: LocationDetails, crossTime: Instant
    ) {
        synchronized(lock) {
            val crossedFence = CrossedFenceDetails(locationDetails, crossTime)
            context?.let {
                prefs?.let {
                    val fenceKey = fenceKey(filter)
                    val filterStore = it.preferences
                    filterStore?.edit()?.run {
                        putString(fenceKey, MoshiProvider.moshi.adapter<CrossedFenceDetails>(
                            CrossedFenceDetails::class.java).toJson(crossedFence))
                        apply()
                    }
                }
            }

            crossedFilters[filter] = crossedFence
        }
    }

    /**
     * Every filter that is not a FenceFilter shares the key "Unknown", so their stored crossings
     * overwrite each other.
     */
    internal fun fenceKey(filter: BaseFilter): String {
        return when (filter) {
            is FenceFilter -> filter.fence.id
            else -> "Unknown"
        }
    }

    fun createPreferences(context: Context?): FilterState {
        // A new FilterState is created on every call.
        return FilterState(context)
    }

    abstract val filters: List<BaseFilter>
    abstract val percentage: Double
    abstract val timeOutSeconds: Long
}
