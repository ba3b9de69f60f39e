/*
 * Converts TempoEventNotification to and from a JSON object for Moshi. Each property goes through
 * a sub-adapter obtained from the Moshi instance at construction, and one UUID adapter serves all
 * three UUID fields. toJson writes all eight keys in a fixed order. fromJson accepts keys in any
 * order and rejects explicit nulls and missing required keys. It builds the object with the
 * primary constructor, or, when submissionTime is absent, with the Kotlin defaults constructor,
 * which it finds by reflection and caches in constructorRef.
 */
package au.com.melmeren.point.net.engine.event

import app.ui.geofence.NotificationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.UUID
import org.threeten.bp.Instant

internal class TempoEventNotificationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TempoEventNotification>() {
    /**
     * The order of these names fixes the indices that selectName returns in fromJson, so
     * reordering these strings means renumbering every branch there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationType", "appInfo",
            "triggerEvents", "installRef", "deviceInfo", "projectId", "submissionTime",
            "triggerChainId")

    private val notificationTypeAdapter: JsonAdapter<NotificationType> =
            moshi.adapter(NotificationType::class.java, emptySet(), "notificationType")

    private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java,
            emptySet(), "appInfo")

    private val triggerEventsAdapter: JsonAdapter<List<TriggerEvent>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            TriggerEvent::class.java), emptySet(), "triggerEvents")

    /**
     * Serves installRef, projectId and triggerChainId in both directions, since all three share
     * the UUID type.
     */
    private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
            "installRef")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java,
            emptySet(), "deviceInfo")

    private val submissionTimeAdapter: JsonAdapter<Instant> =
            moshi.adapter(Instant::class.java, emptySet(), "submissionTime")

    /**
     * Caches the reflective defaults constructor after its first lookup. Volatile makes a stored
     * reference visible to other threads, and concurrent first calls at worst each look up and
     * store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TempoEventNotification>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("TempoEventNotification").append(')')
    }

    /**
     * A null value throws instead of writing JSON null. Keys are emitted in declaration order and
     * the three UUID fields reuse uuidAdapter. submissionTime is always written, so output read
     * back by fromJson takes the primary-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value: TempoEventNotification?) {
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
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.name("projectId")
        uuidAdapter.toJson(writer, value.projectId)
        writer.name("submissionTime")
        submissionTimeAdapter.toJson(writer, value.submissionTime)
        writer.name("triggerChainId")
        uuidAdapter.toJson(writer, value.triggerChainId)
        writer.endObject()
    }

    /**
     * Collects each property into a nullable local as its key is met and checks completeness once
     * the object is closed. Key order in the input therefore does not matter, and a repeated key
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): TempoEventNotification {
        var notificationType: NotificationType? = null
        var appInfo: AppInfo? = null
        var triggerEvents: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var projectId: UUID? = null
        var submissionTime: Instant? = null
        var triggerChainId: UUID? = null
        // All 32 bits start set, and in the Kotlin defaults constructor a set bit means use the
        // default for that parameter. Bit 6 (0x40) stands for submissionTime, the seventh
        // parameter and the only one with a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the matched name in options, or -1 for an unknown key.
            when (reader.selectName(options)) {
                0 -> {
                    notificationType = notificationTypeAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null property throws here, unlike a missing
                    // key, which is caught only after the loop.
                    if (notificationType == null) {
                        throw Util.unexpectedNull("notificationType", "notificationType", reader)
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
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                    if (deviceInfo == null) {
                        throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                    }
                }
                5 -> {
                    projectId = uuidAdapter.fromJson(reader)
                    if (projectId == null) {
                        throw Util.unexpectedNull("projectId", "projectId", reader)
                    }
                }
                6 -> {
                    submissionTime = submissionTimeAdapter.fromJson(reader)
                    if (submissionTime == null) {
                        throw Util.unexpectedNull("submissionTime", "submissionTime", reader)
                    }
                    // Clear the bit of the defaulted submissionTime parameter
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    triggerChainId = uuidAdapter.fromJson(reader)
                    if (triggerChainId == null) {
                        throw Util.unexpectedNull("triggerChainId", "triggerChainId", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are consumed with their values and ignored, so extra fields in
                    // the payload do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: when submissionTime was read, mask0 is -1 and 0xffffffbf, which equals
        // 0xffffffbf, so the primary constructor runs and the cast to Instant cannot fail. When it
        // was not read, mask0 stays -1 and the else branch lets the defaults constructor supply
        // Instant.now(). A missing required key throws in either branch.
        return if (mask0 == 0xffffffbf.toInt()) {
            TempoEventNotification(
                notificationType = notificationType ?: throw Util.missingProperty("notificationType", "notificationType", reader),
                appInfo = appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
                triggerEvents = triggerEvents ?: throw Util.missingProperty("triggerEvents",
                "triggerEvents", reader),
                installRef = installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
                deviceInfo = deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
                projectId = projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
                submissionTime = submissionTime as Instant,
                triggerChainId = triggerChainId ?: throw Util.missingProperty("triggerChainId",
                "triggerChainId", reader)
            )
        } else {
            // The synthetic defaults constructor fills in submissionTime when it was absent
            val localConstructor: Constructor<TempoEventNotification> = this.constructorRef
                ?: TempoEventNotification::class.java.getDeclaredConstructor(NotificationType::class.java,
                    AppInfo::class.java, List::class.java, UUID::class.java, DeviceInfo::class.java,
                    UUID::class.java, Instant::class.java, UUID::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the declared parameter order, then mask0 and a null marker,
            // matching the signature looked up above. submissionTime is passed as null and
            // replaced by its default because its mask bit is set.
            localConstructor.newInstance(
                /* notificationType = */ notificationType ?: throw Util.missingProperty("notificationType", "notificationType", reader),
                /* appInfo = */ appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
                /* triggerEvents = */ triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
                /* installRef = */ installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
                /* deviceInfo = */ deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
                /* projectId = */ projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
                /* submissionTime = */ submissionTime,
                /* triggerChainId = */ triggerChainId ?: throw Util.missingProperty("triggerChainId", "triggerChainId", reader),
                /* mask0 = */ mask0,
                /* DefaultConstructorMarker = */ null
            )
        }
    }
}
