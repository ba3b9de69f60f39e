/*
 * Converts GeoTriggerEvent objects to and from JSON objects with eight required keys, handing each
 * value to a nested Moshi adapter created once in the constructor. fromJson reads the keys in any
 * order, matches each against options by position and keeps the decoded value in a local variable.
 * It builds the event only after every key has been seen with a non-null value. toJson writes the
 * same eight keys in a fixed order, and the three UUID keys share one adapter, so they are always
 * encoded the same way.
 */
package au.com.melmeren.point.net.engine.event

import app.ui.geofence.NotificationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.UUID

class GeoTriggerEventJsonAdapter(moshi: Moshi) : JsonAdapter<GeoTriggerEvent>() {
    /**
     * Order matters here: selectName returns the position of the matched key, so
     * "notificationType" gives 0 and "zoneInfo" gives 7, matching the when branches in fromJson;
     * reordering this list without the branches would put values into the wrong fields.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("notificationType", "appInfo", "triggerEvents", "installRef", "projectId", "deviceInfo", "triggerChainId", "zoneInfo")

    val notificationTypeAdapter: JsonAdapter<NotificationType?> =
        moshi.adapter<NotificationType?>(NotificationType::class.java, setOf<Annotation?>(), "notificationType")

    val appInfoAdapter: JsonAdapter<AppInfo?> = moshi.adapter<AppInfo?>(
        AppInfo::class.java, setOf<Annotation?>(),
        "appInfo"
    )

    /**
     * Built as a parameterized List of TriggerEvent so each array element is decoded with the
     * TriggerEvent adapter.
     */
    val triggerEventsAdapter: JsonAdapter<List<TriggerEvent>?> =
        moshi.adapter<List<TriggerEvent>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                TriggerEvent::class.java
            ),
            setOf<Annotation?>(),
            "triggerEvents"
        )

    // Shared by installRef, projectId and triggerChainId.
    val uuidAdapter: JsonAdapter<UUID?> = moshi.adapter<UUID?>(
        UUID::class.java, setOf<Annotation?>(),
        "installRef"
    )

    val deviceInfoAdapter: JsonAdapter<DeviceInfo?> =
        moshi.adapter<DeviceInfo?>(DeviceInfo::class.java, setOf<Annotation?>(), "deviceInfo")

    val zoneInfoAdapter: JsonAdapter<NotificationZoneInfo?> =
        moshi.adapter<NotificationZoneInfo?>(
            NotificationZoneInfo::class.java,
            setOf<Annotation?>(),
            "zoneInfo"
        )

    /**
     * Expects the reader at the start of a JSON object. A key given an explicit null throws at
     * once through Util.unexpectedNull, while a key that is absent throws through
     * Util.missingProperty only after the object is closed. If a key appears twice, the later
     * value replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): GeoTriggerEvent? {
        var notificationType: NotificationType? = null
        var appInfo: AppInfo? = null
        var triggerEvents: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var projectId: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var triggerChainId: UUID? = null
        var zoneInfo: NotificationZoneInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Any key not in options yields -1; every other result is one of the eight branches
            // below.
            when (reader.selectName(this.options)) {
                0 -> {
                    notificationType = notificationTypeAdapter.fromJson(reader)
                    if (notificationType == null) {
                        throw Util.unexpectedNull(
                            "notificationType",
                            "notificationType",
                            reader
                        )
                    }
                }
                
                1 -> {
                    appInfo = appInfoAdapter.fromJson(reader)
                    if (appInfo == null) {
                        throw Util.unexpectedNull("appInfo", "appInfo", reader)
                    }
                }
                
                2 -> {
                    triggerEvents = triggerEventsAdapter.fromJson(reader)
                    if (triggerEvents == null) {
                        throw Util.unexpectedNull("triggerEvents", "triggerEvents", reader)
                    }
                }
                
                3 -> {
                    installRef = uuidAdapter.fromJson(reader)
                    if (installRef == null) {
                        throw Util.unexpectedNull("installRef", "installRef", reader)
                    }
                }
                
                4 -> {
                    projectId = uuidAdapter.fromJson(reader)
                    if (projectId == null) {
                        throw Util.unexpectedNull("projectId", "projectId", reader)
                    }
                }
                
                5 -> {
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                    if (deviceInfo == null) {
                        throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                    }
                }
                
                6 -> {
                    triggerChainId = uuidAdapter.fromJson(reader)
                    if (triggerChainId == null) {
                        throw Util.unexpectedNull(
                            "triggerChainId",
                            "triggerChainId",
                            reader
                        )
                    }
                }
                
                7 -> {
                    zoneInfo = zoneInfoAdapter.fromJson(reader)
                    if (zoneInfo == null) {
                        throw Util.unexpectedNull("zoneInfo", "zoneInfo", reader)
                    }
                }
                
                -1 -> {
                    // An unmatched name is not consumed by selectName, so both the name and its
                    // value are skipped to leave the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks come after endObject so the keys may arrive in any order. Only the first
        // missing key in this sequence is reported.
        if (notificationType == null) {
            throw Util.missingProperty("notificationType", "notificationType", reader)
        }
        if (appInfo == null) {
            throw Util.missingProperty("appInfo", "appInfo", reader)
        }
        if (triggerEvents == null) {
            throw Util.missingProperty("triggerEvents", "triggerEvents", reader)
        }
        if (installRef == null) {
            throw Util.missingProperty("installRef", "installRef", reader)
        }
        if (projectId == null) {
            throw Util.missingProperty("projectId", "projectId", reader)
        }
        if (deviceInfo == null) {
            throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
        }
        if (triggerChainId == null) {
            throw Util.missingProperty("triggerChainId", "triggerChainId", reader)
        }
        if (zoneInfo == null) {
            throw Util.missingProperty("zoneInfo", "zoneInfo", reader)
        }

        return GeoTriggerEvent(
            notificationType,
            appInfo,
            triggerEvents,
            installRef,
            projectId,
            deviceInfo,
            triggerChainId,
            zoneInfo
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null. All eight keys are always
     * written in this order, whatever order they had when read, and nested values go straight to
     * their adapters.
     */
    override fun toJson(writer: JsonWriter, value: GeoTriggerEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("notificationType")
        notificationTypeAdapter.toJson(writer, value.notificationType)

        writer.name("appInfo")
        appInfoAdapter.toJson(writer, value.appInfo)

        writer.name("triggerEvents")
        triggerEventsAdapter.toJson(writer, value.triggerEvents)

        writer.name("installRef")
        uuidAdapter.toJson(writer, value.installRef)

        writer.name("projectId")
        uuidAdapter.toJson(writer, value.projectId)

        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value.deviceInfo)

        writer.name("triggerChainId")
        uuidAdapter.toJson(writer, value.triggerChainId)

        writer.name("zoneInfo")
        zoneInfoAdapter.toJson(writer, value.zoneInfo)

        writer.endObject()
    }

    /**
     * The capacity of 37 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 15 for "GeoTriggerEvent" and 1 for ")".
     */
    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("GeoTriggerEvent").append(')')
        }
    }
}
