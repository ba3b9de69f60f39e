/*
 * Converts RulesResponse objects to and from JSON objects with the keys rulesSet and version. Each
 * value is handed to a RuleSet or Version adapter resolved from Moshi once at construction.
 * fromJson collects both values and skips unknown keys. It then builds the response directly;
 * neither parameter has a default, so no mask or reflective constructor is needed. toJson writes
 * both keys in the same order.
 */
package au.com.melmeren.application.model.point

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import au.com.melmeren.ruleEngine.model.rule.RuleSet
import au.com.melmeren.util.Version

class RulesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RulesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rulesSet", "version")

  private val ruleSetAdapter: JsonAdapter<RuleSet> = moshi.adapter(RuleSet::class.java,
      emptySet(), "rulesSet")

  private val versionAdapter: JsonAdapter<Version> = moshi.adapter(Version::class.java,
      emptySet(), "version")

  /**
   * Capacity 35 matches the 21-character prefix, the 13-character class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RulesResponse").append(')')
  }


  override fun fromJson(reader: JsonReader): RulesResponse {
    reader.beginObject()
    var rulesSet: RuleSet? = null
    var version: Version? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          rulesSet = ruleSetAdapter.fromJson(reader)
          // A key that is present with a JSON null fails here immediately through unexpectedNull.
          // A key that is missing fails only after the object ends, through missingProperty below.
          if (rulesSet == null) {
            throw Util.unexpectedNull("rulesSet", "rulesSet", reader)
          }
        }

        1 -> {
          version = versionAdapter.fromJson(reader)
          if (version == null) {
            throw Util.unexpectedNull("version", "version", reader)
          }
        }
      }
    }
    reader.endObject()
    return RulesResponse(
        rulesSet = rulesSet ?: throw Util.missingProperty("rulesSet", "rulesSet", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: RulesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rulesSet")
    ruleSetAdapter.toJson(writer, value_.rulesSet)
    writer.name("version")
    versionAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
