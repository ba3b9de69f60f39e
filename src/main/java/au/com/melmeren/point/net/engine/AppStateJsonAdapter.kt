/*
 * Converts AppState to and from a JSON object, using one Moshi adapter per property. Five
 * properties are required: a JSON null or a missing key throws. lastRuleUpdate is optional, and
 * both a null and an absent key leave it null. toJson always emits the six keys in declaration
 * order and refuses a null AppState, so nullable uses need nullSafe().
 */
package au.com.melmeren.point.net.engine

import app.location.AuthorizationStatus
import app.location.LocationPermission
import app.location.AppState3
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant

class AppStateJsonAdapter(moshi: Moshi) : JsonAdapter<AppState>() {
  /**
   * Index positions here must match the when branches in fromJson: 0 locationPermission through 5
   * foregroundServiceEnabled. Changing this order without changing those branches misroutes
   * values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("locationPermission", "notificationPermission", "batteryLevel", "lastRuleUpdate", "viewState", "foregroundServiceEnabled")

  private val locationPermissionAdapter: JsonAdapter<LocationPermission> =
      moshi.adapter(LocationPermission::class.java, emptySet(), "locationPermission")

  private val notificationPermissionAdapter: JsonAdapter<AuthorizationStatus> =
      moshi.adapter(AuthorizationStatus::class.java, emptySet(), "notificationPermission")

  /**
   * Int and Boolean are stored in nullable locals in fromJson so that "key absent" can be told
   * apart from a read value. For example, a battery level of 0 is still a present value.
   */
  private val batteryLevelAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "batteryLevel")

  private val lastRuleUpdateAdapter: JsonAdapter<Instant> =
      moshi.adapter(Instant::class.java, emptySet(), "lastRuleUpdate")

  private val viewStateAdapter: JsonAdapter<AppState3> =
      moshi.adapter(AppState3::class.java, emptySet(), "viewState")

  private val foregroundServiceEnabledAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "foregroundServiceEnabled")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("AppState").append(')') }

  override fun fromJson(reader: JsonReader): AppState {
    var locationPermission: LocationPermission? = null
    var notificationPermission: AuthorizationStatus? = null
    var batteryLevelResult: Int? = null
    var lastRuleUpdate: Instant? = null
    var viewState: AppState3? = null
    var foregroundServiceEnabled: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index or -1, and a repeated key overwrites the earlier
      // value.
      when (reader.selectName(options)) {
        0 -> locationPermission = locationPermissionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("locationPermission", "locationPermission", reader)

        1 -> notificationPermission = notificationPermissionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("notificationPermission", "notificationPermission", reader)

        2 -> batteryLevelResult = batteryLevelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("batteryLevel", "batteryLevel", reader)

        // lastRuleUpdate has no null check, because the constructor parameter is nullable.
        3 -> lastRuleUpdate = lastRuleUpdateAdapter.fromJson(reader)

        4 -> viewState = viewStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewState", "viewState",
            reader)

        5 -> foregroundServiceEnabled = foregroundServiceEnabledAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("foregroundServiceEnabled", "foregroundServiceEnabled", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked only after endObject, in parameter order. For example, an empty
    // object {} fails on locationPermission first. lastRuleUpdate is passed through as is, which
    // may be null.
    return AppState(
        locationPermission = locationPermission ?: throw
            Util.missingProperty("locationPermission", "locationPermission", reader),
        notificationPermission = notificationPermission ?: throw
            Util.missingProperty("notificationPermission", "notificationPermission", reader),
        batteryLevel = batteryLevelResult ?: throw
            Util.missingProperty("batteryLevel", "batteryLevel", reader),
        lastRuleUpdate = lastRuleUpdate,
        viewState = viewState ?: throw Util.missingProperty("viewState", "viewState", reader),
        foregroundServiceEnabled = foregroundServiceEnabled ?: throw
            Util.missingProperty("foregroundServiceEnabled", "foregroundServiceEnabled", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppState?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locationPermission")
    locationPermissionAdapter.toJson(writer, value_.locationPermission)
    writer.name("notificationPermission")
    notificationPermissionAdapter.toJson(writer, value_.notificationPermission)
    writer.name("batteryLevel")
    batteryLevelAdapter.toJson(writer, value_.batteryLevel)
    writer.name("lastRuleUpdate")
    // lastRuleUpdate is handed to its adapter even when null. Whether a null pair appears in the
    // output depends on the writer's settings.
    lastRuleUpdateAdapter.toJson(writer, value_.lastRuleUpdate)
    writer.name("viewState")
    viewStateAdapter.toJson(writer, value_.viewState)
    writer.name("foregroundServiceEnabled")
    foregroundServiceEnabledAdapter.toJson(writer, value_.foregroundServiceEnabled)
    writer.endObject()
  }
}
