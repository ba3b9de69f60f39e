/*
 * Decides whether a list of fence filters has been crossed in its listed order and whether enough
 * of them have been crossed. Each evaluation takes the hit fences from the first filter's "Fences"
 * criterion provider and keeps those that match a filter by geometry. It then checks their order
 * against filters and against lastCrossedFilter, which carries the last crossed filter from one
 * call to the next. A valid order records a crossing for each matching filter that evaluates true,
 * while an invalid one calls clearFences and records only the last hit fence. The result is
 * whether crossedFilters covers at least percentage percent of filters.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import com.squareup.moshi.JsonClass

import app.auth.Location2
import app.location.ContextLogger
import app.location.EventCallback

import android.content.Context

import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.ruleEngine.model.filter.BaseFilter

import java.util.Date

@JsonClass(generateAdapter = true)
data class SequenceFilter(override val percentage: Double, override val timeOutSeconds: Long, override val filters: List<BaseFilter>,
                     override val filterType: String = BaseFilter.FilterType.SEQUENCE.jsonName) : CrossedFenceFilter(percentage, timeOutSeconds,filters = filters,filterType = filterType) {


    /**
     * Only compared against the new ratio so that a log line is written when it changes; it does
     * not affect the result.
     */
    @Transient
    private var previousPercentage = 0.0

    /**
     * Created from the first non-null context and then reused; while every context passed is null
     * it stays null and logging is skipped.
     */
    @Transient
    private var logger: EventCallback?=null

    /**
     * Kept between calls so that a single new hit can be checked against the last fence crossed;
     * set to null once the percentage is reached.
     */
    var lastCrossedFilter: BaseFilter? = null



    /**
     * The criterion must be a Date; any other type throws ClassCastException from the cast.
     */
    override fun evaluateInternal(context: Context?, criterion: Any?, location: Location2): Boolean {
        return evaluateSequence(context, criterion as Date, location)
    }

    /**
     * To check filters order
     */
    private fun indexOfFence(filter: FenceFilter?): Int {
        // Returns the position in filters of the filter whose fence geometry equals the given one,
        // or -1 when the argument is null, filters is empty or no geometry matches; this position
        // is what the order checks compare.
        if (filter == null) {
            return -1
        }
        if (filters.size == 0) {
            return -1
        }

        // Each filter is cast to FenceFilter, so this depends on evaluateSequence having confirmed
        // that all filters are fence filters.
        for ((index, fenceFilter) in filters.toTypedArray().withIndex()) {
            if ((fenceFilter as FenceFilter).fence.geometry == filter.fence.geometry) {
                return index
            }
        }
        return -1
    }

    /**
     * Copies the first filter's "Fences" criterion into a new LinkedHashSet so its iteration order
     * is kept; a missing provider or a null criterion gives an empty set.
     */
    private fun getFencesFrom(firstFilter: FenceFilter): LinkedHashSet<Fence> {
        @Suppress("UNCHECKED_CAST")
        return LinkedHashSet(firstFilter.getCriterionProvider("Fences")?.getCriterion() as Set<Fence>? ?: setOf())
    }

    /**
     * Keeps, in input order, only the fences whose geometry matches one of the filters, so fences
     * outside this sequence are dropped.
     */
    fun filterHitFences(hitList: LinkedHashSet<Fence>) : LinkedHashSet<Fence> {
        val finalHitFencesList: LinkedHashSet<Fence> = LinkedHashSet()


        for (fence in hitList) {
            val fenceFilter = findFenceFilter(fence)
            if (fenceFilter !=null) {
                finalHitFencesList.add(fence)
            }
        }

        return finalHitFencesList
    }

    fun evaluateSequence(context: Context?, criterion: Date, location: Location2): Boolean {
        if(filters.isEmpty()){
            return false
        }

        //removeExpired positive Filters in case of SequenceFilter
        removeExpiredFences(context, criterion)

        // Any non-fence filter makes the whole sequence fail, which also keeps the casts to
        // FenceFilter further down from failing.
        for (filter in filters) {
            if (filter !is FenceFilter)
                return false
        }

        if (context != null && logger == null)
                logger = ContextLogger(context)

        logger?.onEvent("Checking SequenceFilter for all fences with size ${filters.size}", true, true)

        val firstFilter = filters.iterator().next() as FenceFilter
        val hitList = getFencesFrom(firstFilter)

        val finalHitFencesList = filterHitFences(hitList)

        if(finalHitFencesList.isEmpty()){
            return false
        }

        // First and last follow the order of the hit set; the last one is what gets recorded when
        // the order turns out to be invalid.
        val fenceArray = ArrayList(finalHitFencesList)
        val firstFence = fenceArray[0]
        val lastFence = fenceArray[fenceArray.size - 1]

        // The set size is passed as positionOfFence, so a single hit is compared with
        // lastCrossedFilter, while several hits are checked against each other.
        val isValid = isValidSequence(finalHitFencesList,context, criterion, finalHitFencesList.size, firstFence,  location, logger)

        if (!isValid) {
            logger?.onEvent("Invalid Sequence of fences, Reset crossedFilters with size ${crossedFilters.size}", true, true)
            clearFences(context)
            previousPercentage = 0.0
            // Resetting crossedFilters, In case of invalid sequence
            // Clearing crossedFilters map and update it with last hit filter

            lastCrossedFilter = findFenceFilter(lastFence)
            if (lastCrossedFilter != null ) {
                // Getting preferences object
                val prefs = createPreferences(context)
                recordCrossing(context, prefs, lastCrossedFilter!!, location)
                logger?.onEvent("Invalid Sequence of fences, But add last hitFence in lastCrossedFilter ${lastCrossedFilter!!.name}", true, true)


            }

            return false
        } else {
            logger?.onEvent("Valid Sequence of fences found finalHitFences size ${finalHitFencesList.size}", true, true)

            for (fence in finalHitFencesList) {
                // filterHitFences has already kept only fences with a matching filter, so the
                // lookup is expected to succeed here.
                val fenceFilter: FenceFilter = findFenceFilter(fence) ?: return false

                // Only filters that evaluate true for the current location are recorded as
                // crossed, even when the order is valid.
                if (fenceFilter.evaluate(context, location)) {
                    recordCrossing(context, createPreferences(context), fenceFilter, location)
                    lastCrossedFilter = fenceFilter
                    logger?.onEvent("Added filter to crossedFilters ${fenceFilter.name}", true, true)
                }
            }
        }


        // Check sequence percentage crossed
        val currentPercentage = crossedFilters.size.toDouble() / filters.size
        // Example: with 4 filters and 3 entries in crossedFilters the ratio is 0.75, which meets a
        // percentage of 75 (0.75) but not 80 (0.8).
        val fulfilled = currentPercentage >= this.percentage / 100.0

        if (previousPercentage != currentPercentage) {
            previousPercentage = currentPercentage
            logger?.onEvent("percentageCrossed condition changed with percentage $currentPercentage", true, true)

        }

        if (fulfilled) {
            logger?.onEvent("percentageCrossed condition fulfilled with size ${crossedFilters.size}", true, true)

            // Clearing it means the next single hit is accepted without an order check against the
            // completed sequence.
            lastCrossedFilter = null
        }
        return fulfilled
    }



    private fun findFenceFilter(fence: Fence): FenceFilter? {
        if(filters.size==0){
            return null
        }
        for (filter in filters.toTypedArray()) {
            if ((filter as FenceFilter).fence.geometry == fence.geometry) {
                return filter
            }
        }
        return null
    }


    private fun isValidSequence(hitFences: LinkedHashSet<Fence>, context: Context?, criterion: Date, positionOfFence: Int, firstFence:Fence, location: Location2, logger: EventCallback?): Boolean {
        // With one hit fence, it is accepted when nothing was crossed before, and re-recorded and
        // accepted when it has the same geometry as lastCrossedFilter; otherwise it must come
        // later in filters. Example: with filters A, B, C and fence-type A last crossed, a hit on
        // C gives 0 < 2 and is valid, while C crossed and then A hit is invalid.
        if (positionOfFence == 1) {
            if (lastCrossedFilter != null) {
                val geometry = firstFence.geometry
                if(lastCrossedFilter!!.filterType==BaseFilter.FilterType.FENCE.jsonName && (lastCrossedFilter as FenceFilter).fence.geometry == geometry) {
                    // Without a context the repeated hit is still accepted, but no crossing is
                    // recorded.
                    if (context != null) {
                        val prefs = createPreferences(context)
                        recordCrossing(context, prefs, lastCrossedFilter!!, location)
                    }
                    logger?.onEvent("lastCrossedFilter is same as Current hit Geometry" , true, true)
                    return true
                }
                var isValidSeq = false
                // A lastCrossedFilter of any other filter type leaves isValidSeq false, so the hit
                // is rejected.
                if(lastCrossedFilter!!.filterType==BaseFilter.FilterType.FENCE.jsonName) {
                    isValidSeq = indexOfFence(lastCrossedFilter as FenceFilter) < indexOfFence(findFenceFilter(firstFence))
                    logger?.onEvent("lastCrossedFilter and currentFence sequence check $isValidSeq" , true, true)
                }
                return isValidSeq
            } else {
                return true
            }
        } else {
            // With several hits, each must be in filters and their positions must not decrease in
            // the order of the hit set. Example: hits B then C give 1 then 2 and are valid, while
            // C then A give 2 then 0 and are invalid; equal positions pass because the comparison
            // is strict.
            var currentPosition = -1
            var nextPosition = 0
            for(fence in hitFences) {
                logger?.onEvent("Checking Sequence for ${fence.name}", true, true)
                nextPosition = indexOfFence(findFenceFilter(fence))
                if (nextPosition == -1) {
                    // this fence is not part of the order
                    return false
                } else if (currentPosition > nextPosition) {
                    return false
                }
                currentPosition = nextPosition
            }
            logger?.onEvent("Valid sequence within hitGeometries ", true, true)
            return true
        }
    }


}
