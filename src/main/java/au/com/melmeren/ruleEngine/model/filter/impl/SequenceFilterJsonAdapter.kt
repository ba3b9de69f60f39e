/*
 * Reads and writes SequenceFilter objects as JSON objects with eight named keys, and hands each
 * value to a Moshi adapter for its type, built once in the constructor. fromJson reads the keys in
 * any order into local nullable variables. It then builds the object with the plain constructor,
 * or, when filterType is absent, with a defaults constructor found by reflection and kept in
 * constructorRef. Fields that are not constructor parameters are set on the new instance
 * afterwards, and the instance keeps its own value for any key that is absent. toJson writes all
 * eight keys in a fixed order.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.point.model.CrossedFenceDetails
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class SequenceFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SequenceFilter>() {
  /**
   * The position of each name is the index selectName returns, so the when branches 0 to 7 in
   * fromJson must stay in this same order; a name not listed here gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("percentage", "timeOutSeconds",
      "filters", "filterType", "lastCrossedFilter", "crossedFilters",
      "cachedCriterionProviderKeys", "lastEvaluation")

  private val percentageAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "percentage")

  private val timeOutSecondsAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "timeOutSeconds")

  private val filtersAdapter: JsonAdapter<List<BaseFilter>> = moshi.adapter<List<BaseFilter>>(Types.newParameterizedType(List::class.java,
      BaseFilter::class.java), emptySet(), "filters")

  private val filterTypeAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "filterType")

  /**
   * Typed nullable because lastCrossedFilter is the one key where a JSON null is stored rather
   * than rejected.
   */
  private val lastCrossedFilterAdapter: JsonAdapter<BaseFilter?> =
      moshi.adapter<BaseFilter?>(BaseFilter::class.java, emptySet(), "lastCrossedFilter")

  private val crossedFiltersAdapter: JsonAdapter<Map<BaseFilter, CrossedFenceDetails>> =
      moshi.adapter<Map<BaseFilter, CrossedFenceDetails>>(Types.newParameterizedType(Map::class.java,
      BaseFilter::class.java, CrossedFenceDetails::class.java), emptySet(), "crossedFilters")

  private val cachedCriterionProviderKeysAdapter: JsonAdapter<Set<String>> =
      moshi.adapter<Set<String>>(Types.newParameterizedType(Set::class.java, String::class.java),
      emptySet(), "cachedCriterionProviderKeys")

  private val lastEvaluationAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "lastEvaluation")

  @Volatile
  private var constructorRef: Constructor<SequenceFilter>? = null

  /**
   * Capacity 36 is the exact length of GeneratedJsonAdapter(SequenceFilter): 21 + 14 + 1
   * characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SequenceFilter").append(')') }

  /**
   * When absent, the required keys percentage, timeOutSeconds and filters fail with
   * missingProperty. Every key except lastCrossedFilter fails with unexpectedNull when its value
   * is a JSON null. Unknown keys are skipped, and a key that appears twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): SequenceFilter {
    var percentage: Double? = null
    var timeOutSeconds: Long? = null
    var filters: List<BaseFilter>? = null
    var filterType: String? = null
    // A separate flag is needed because a null lastCrossedFilter alone cannot tell an explicit
    // JSON null from an absent key; only an explicit null overwrites the constructed value.
    var lastCrossedFilterSet = false
    var lastCrossedFilter: BaseFilter? = null
    var crossedFilters: Map<BaseFilter, CrossedFenceDetails>? = null
    var cachedCriterionProviderKeys: Set<String>? = null
    var lastEvaluation: Boolean? = null
    // Starts with all bits set; only filterType clears a bit (0x8), so mask0 ends as either -1 or
    // -9, which is -1 and 0x8.inv().
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          percentage = percentageAdapter.fromJson(reader)
          if (percentage == null) {
            throw unexpectedNull("percentage", "percentage", reader)
          }
        }
        1 -> {
          timeOutSeconds = timeOutSecondsAdapter.fromJson(reader)
          if (timeOutSeconds == null) {
            throw unexpectedNull("timeOutSeconds", "timeOutSeconds", reader)
          }
        }
        2 -> {
          filters = filtersAdapter.fromJson(reader)
          if (filters == null) {
            throw unexpectedNull("filters", "filters", reader)
          }
        }
        3 -> {
          filterType = filterTypeAdapter.fromJson(reader)
          if (filterType == null) {
            throw unexpectedNull("filterType", "filterType", reader)
          }
          // $mask is the generated constructor's default argument bitmask; clearing
          // this bit tells the constructor "filterType" was present in the JSON.
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          lastCrossedFilter = lastCrossedFilterAdapter.fromJson(reader)
          lastCrossedFilterSet = true
        }
        5 -> {
          crossedFilters = crossedFiltersAdapter.fromJson(reader)
          if (crossedFilters == null) {
            throw unexpectedNull("crossedFilters", "crossedFilters", reader)
          }
        }
        6 -> {
          cachedCriterionProviderKeys = cachedCriterionProviderKeysAdapter.fromJson(reader)
          if (cachedCriterionProviderKeys == null) {
            throw unexpectedNull("cachedCriterionProviderKeys", "cachedCriterionProviderKeys",
                reader)
          }
        }
        7 -> {
          lastEvaluation = lastEvaluationAdapter.fromJson(reader)
          if (lastEvaluation == null) {
            throw unexpectedNull("lastEvaluation", "lastEvaluation", reader)
          }
        }
      }
    }
    reader.endObject()
    // A value of -9 means filterType was read, so all four constructor arguments are known.
    // Otherwise mask0 is -1 and the reflective constructor applies filterType's default. The three
    // required values are checked for absence on both paths.
    val localInstance = if (mask0 == -9) {
      // All parameters with defaults were set, so we can call the constructor directly.
      SequenceFilter(
          percentage = percentage ?: throw missingProperty("percentage", "percentage", reader),
          timeOutSeconds = timeOutSeconds ?:
              throw missingProperty("timeOutSeconds", "timeOutSeconds", reader),
          filters = filters ?: throw missingProperty("filters", "filters", reader),
          filterType = filterType as String
      )
    } else {
      // Reflectively call the synthetic defaults constructor. Constructor args are:
      // percentage, timeOutSeconds, filters, filterType, mask, DefaultConstructorMarker.
      @Suppress("UNCHECKED_CAST")
      (constructorRef ?:
      SequenceFilter::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, List::class.java, String::class.java,
          Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { constructorRef = it }).newInstance(
              percentage ?: throw missingProperty("percentage", "percentage", reader),  // 0
                  
              timeOutSeconds ?: throw missingProperty("timeOutSeconds", "timeOutSeconds", reader),  // 1
                  
              filters ?: throw missingProperty("filters", "filters", reader),  // 2
              filterType,  // 3
              mask0,
              null)
    }.apply {
      // Done inside apply so that both construction paths get it; an explicit null replaces
      // whatever value the constructor set.
      if (lastCrossedFilterSet) {
        this.lastCrossedFilter = lastCrossedFilter
      }
    }
    // An absent key assigns the instance's own value back to itself. For example, JSON without
    // lastEvaluation keeps whatever lastEvaluation the new SequenceFilter started with.
    localInstance.crossedFilters = crossedFilters as MutableMap<BaseFilter, CrossedFenceDetails>? ?: localInstance.crossedFilters
    localInstance.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?:
        localInstance.cachedCriterionProviderKeys
    localInstance.lastEvaluation = lastEvaluation ?: localInstance.lastEvaluation
    return localInstance
  }

  /**
   * A null SequenceFilter throws NullPointerException instead of being written as JSON null;
   * otherwise all eight keys are written in the same order as options.
   */
  override fun toJson(writer: JsonWriter, value: SequenceFilter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("percentage")
    percentageAdapter.toJson(writer, value.percentage)
    writer.name("timeOutSeconds")
    timeOutSecondsAdapter.toJson(writer, value.timeOutSeconds)
    writer.name("filters")
    filtersAdapter.toJson(writer, value.filters)
    writer.name("filterType")
    filterTypeAdapter.toJson(writer, value.filterType)
    writer.name("lastCrossedFilter")
    lastCrossedFilterAdapter.toJson(writer, value.lastCrossedFilter)
    writer.name("crossedFilters")
    crossedFiltersAdapter.toJson(writer, value.crossedFilters)
    writer.name("cachedCriterionProviderKeys")
    cachedCriterionProviderKeysAdapter.toJson(writer, value.cachedCriterionProviderKeys)
    writer.name("lastEvaluation")
    lastEvaluationAdapter.toJson(writer, value.lastEvaluation)
    writer.endObject()
  }
}
