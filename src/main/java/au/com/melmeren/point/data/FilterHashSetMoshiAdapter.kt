/*
 * Lets Moshi read a JSON array of BaseFilter as a HashSet and write the set back as a list; equal
 * filters collapse into one.
 */
package au.com.melmeren.point.data

import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object FilterHashSetMoshiAdapter {
    @FromJson fun arrayListFromJson(list: List<BaseFilter>): HashSet<BaseFilter> = HashSet(list)
    @ToJson fun hashSetToJson(list: HashSet<BaseFilter>): List<BaseFilter> = list.toList()
}
