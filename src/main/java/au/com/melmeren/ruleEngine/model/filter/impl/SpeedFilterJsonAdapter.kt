/*
 * Reads and writes SpeedFilter objects as JSON objects with six named keys. fromJson reads the
 * keys in any order into local variables and records in mask0 which of the four constructor
 * parameters were present. When all four were present, it calls the constructor directly.
 * Otherwise it calls the defaults constructor, found by reflection and kept in constructorRef, so
 * that absent parameters take SpeedFilter's defaults. cachedCriterionProviderKeys and
 * lastEvaluation are not constructor parameters and are set on the new instance afterwards.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class SpeedFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpeedFilter>() {
  /**
   * The index order here must match the when branches 0 to 5 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("maximumSpeed", "minimumSpeed",
      "criterionProviderKey", "filterType", "cachedCriterionProviderKeys", "lastEvaluation")

  /**
   * Also serves minimumSpeed, since both values are Doubles; in the same way,
   * criterionProviderKeyAdapter serves both String keys.
   */
  private val maximumSpeedAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "maximumSpeed")

  private val criterionProviderKeyAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "criterionProviderKey")

  private val cachedCriterionProviderKeysAdapter: JsonAdapter<Set<String>> =
      moshi.adapter<Set<String>>(Types.newParameterizedType(Set::class.java, String::class.java),
      emptySet(), "cachedCriterionProviderKeys")

  private val lastEvaluationAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "lastEvaluation")

  @Volatile
  private var constructorRef: Constructor<SpeedFilter>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SpeedFilter").append(')') }

  override fun fromJson(reader: JsonReader): SpeedFilter {
    // The speeds start at 0.0 rather than null. An absent speed keeps its mask bit set, so the
    // defaults constructor ignores the 0.0 passed for it and uses its own default.
    var maximumSpeed: Double? = 0.0
    var minimumSpeed: Double? = 0.0
    var criterionProviderKey: String? = null
    var filterType: String? = null
    var cachedCriterionProviderKeys: Set<String>? = null
    var lastEvaluation: Boolean? = null
    // Bits 0x1, 0x2, 0x4 and 0x8 stand for maximumSpeed, minimumSpeed, criterionProviderKey and
    // filterType. Each key that is present clears its bit, so with all four present the value is
    // -1 and 0xF.inv(), which is -16.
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
          maximumSpeed = maximumSpeedAdapter.fromJson(reader)
          if (maximumSpeed == null) {
            throw unexpectedNull("maximumSpeed", "maximumSpeed", reader)
          }
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // Read with the maximumSpeed adapter, which handles any Double; the bit cleared below is
          // minimumSpeed's own, 0x2.
          minimumSpeed = maximumSpeedAdapter.fromJson(reader)
          if (minimumSpeed == null) {
            throw unexpectedNull("minimumSpeed", "minimumSpeed", reader)
          }
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          criterionProviderKey = criterionProviderKeyAdapter.fromJson(reader)
          if (criterionProviderKey == null) {
            throw unexpectedNull("criterionProviderKey", "criterionProviderKey", reader)
          }
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // Read with the criterionProviderKey adapter, which handles any String; the bit cleared
          // below is filterType's own, 0x8.
          filterType = criterionProviderKeyAdapter.fromJson(reader)
          if (filterType == null) {
            throw unexpectedNull("filterType", "filterType", reader)
          }
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          cachedCriterionProviderKeys = cachedCriterionProviderKeysAdapter.fromJson(reader)
          if (cachedCriterionProviderKeys == null) {
            throw unexpectedNull("cachedCriterionProviderKeys", "cachedCriterionProviderKeys",
                reader)
          }
        }
        5 -> {
          lastEvaluation = lastEvaluationAdapter.fromJson(reader)
          if (lastEvaluation == null) {
            throw unexpectedNull("lastEvaluation", "lastEvaluation", reader)
          }
        }
      }
    }
    reader.endObject()
    // Example: JSON with only maximumSpeed and filterType leaves mask0 at -1 and 0x9.inv(), which
    // is -10. The reflective path then runs, and the constructor supplies minimumSpeed 0.0 and the
    // CriterionKeys.Speed key.
    val localInstance = if (mask0 == -16) {
      // All parameters with defaults were set, so we can call the constructor directly.
      SpeedFilter(
          maximumSpeed = maximumSpeed!!,
          minimumSpeed = minimumSpeed!!,
          criterionProviderKey = criterionProviderKey as String,
          filterType = filterType as String
      )
    } else {
      // Reflectively call the synthetic defaults constructor. Constructor args are:
      // maximumSpeed, minimumSpeed, criterionProviderKey, filterType, mask, DefaultConstructorMarker.
      @Suppress("UNCHECKED_CAST")
      (constructorRef ?:
      SpeedFilter::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { constructorRef = it }).newInstance(
              maximumSpeed,  // 0
              minimumSpeed,  // 1
              criterionProviderKey,  // 2
              filterType,  // 3
              mask0,
              null)
    }
    // An absent key assigns the instance's current value back to itself, so only keys present in
    // the JSON change these two fields.
    localInstance.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?:
        localInstance.cachedCriterionProviderKeys
    localInstance.lastEvaluation = lastEvaluation ?: localInstance.lastEvaluation
    return localInstance
  }

  /**
   * A null value throws NullPointerException rather than being written as JSON null. The two
   * speeds share one adapter and the two String keys share another, as in fromJson.
   */
  override fun toJson(writer: JsonWriter, value: SpeedFilter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("maximumSpeed")
    maximumSpeedAdapter.toJson(writer, value.maximumSpeed)
    writer.name("minimumSpeed")
    maximumSpeedAdapter.toJson(writer, value.minimumSpeed)
    writer.name("criterionProviderKey")
    criterionProviderKeyAdapter.toJson(writer, value.criterionProviderKey)
    writer.name("filterType")
    criterionProviderKeyAdapter.toJson(writer, value.filterType)
    writer.name("cachedCriterionProviderKeys")
    cachedCriterionProviderKeysAdapter.toJson(writer, value.cachedCriterionProviderKeys)
    writer.name("lastEvaluation")
    lastEvaluationAdapter.toJson(writer, value.lastEvaluation)
    writer.endObject()
  }
}
