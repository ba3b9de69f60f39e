/*
 * Reads a BaseFilter JSON list into a plain HashSet, merging equal filters and dropping order, and
 * writes sets back as lists.
 */
package au.com.melmeren.point.data

import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object FilterLinkedHashSetMoshiAdapter {
    @FromJson fun arrayListFromJson(list: List<BaseFilter>): HashSet<BaseFilter> = HashSet(list)
    @ToJson fun hashSetToJson(list: HashSet<BaseFilter>): List<BaseFilter> = list.toList()
}
