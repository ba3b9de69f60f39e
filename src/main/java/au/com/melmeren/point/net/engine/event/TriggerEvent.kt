/*
 * Defines the events the engine can emit as a closed family of immutable records. Each event
 * carries the app state, an instant and a local time string alongside its own payload. Every
 * subclass is marked for Moshi adapter generation and also implements Android Parcelable by hand:
 * writeToParcel emits fields in a fixed order, and a nested Creator, published through a @JvmField
 * CREATOR, reads them back in that same order. Each subclass fixes eventType itself, so it is
 * never written to a parcel; the reading side learns the subclass from which CREATOR it calls.
 * Lists are written as a count followed by each element.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonClass
import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.toLocalEventTimeString
import kotlinx.parcelize.parcelableCreator
import au.com.melmeren.point.net.engine.AppState
import java.util.UUID
import org.threeten.bp.Instant

/**
 * Sealed class for holding the different trigger events.
 */
sealed class TriggerEvent(
    val eventType: TriggerType,
    open val applicationState: AppState,
    open val eventTime: Instant,
    open val localEventTime: String
) : Parcelable {

    /**
     * Returns 0 for every subclass, meaning none of them write file descriptors into the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * Each subclass passes one fixed constant to the base constructor, so the type follows the
     * class and cannot disagree with it; jsonName holds a camel-case string attached to each
     * constant.
     */
    enum class TriggerType(val jsonName: String) {
        FENCE_ENTERED("fenceEntered"),
        FENCE_EXITED("fenceExited"),
        TEMPO_UPDATE("tempoUpdate"),
        TEMPO_STOP("tempoStop"),
        SDK_INIT("sdkInit"),
        SDK_RESET("sdkReset"),
        GEO_TRIGGER_START("geoTriggerStart"),
        GEO_TRIGGER_STOP("geoTriggerStop")
    }

    /**
     * The defaults on eventTime and localEventTime are evaluated at construction, so a new event
     * is stamped with the current instant and a local string derived from that same instant. The
     * Creator passes both values explicitly, so an unparceled event keeps its original times
     * rather than being restamped. The same default pattern holds in every subclass below.
     */
    @JsonClass(generateAdapter = true)
    data class FenceEnteredEvent(
        val fenceId: UUID,
        val fenceName: String,
        val locations: List<LocationDetails>,
        val crossedFences: List<CrossedFence>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(TriggerType.FENCE_ENTERED, applicationState, eventTime, localEventTime) {

        /**
         * Layout: UUID, name, location count and records, crossed-fence count and records, app
         * state, instant, local time string. The Creator reads in exactly this order, so adding,
         * removing or reordering a field needs the same change in both places, or every later read
         * is misaligned.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(fenceId)
            dest.writeString(fenceName)
            dest.writeInt(locations.size)
            // Elements are written inline by calling their own writeToParcel, with no null flag or
            // class name, so the reader must already know the element type; it uses the
            // LocationDetails creator for each one.
            locations.forEach { it.writeToParcel(dest, flags) }
            dest.writeInt(crossedFences.size)
            crossedFences.forEach { it.writeToParcel(dest, flags) }
            applicationState.writeToParcel(dest, flags)
            dest.writeSerializable(eventTime)
            dest.writeString(localEventTime)
        }

        class FenceEnteredEventCreator : Parcelable.Creator<FenceEnteredEvent> {
            override fun createFromParcel(source: Parcel): FenceEnteredEvent {
                // readSerializable returns an untyped object; this cast throws ClassCastException
                // if the reads are out of step and something other than a UUID sits at this
                // position.
                val fenceId = source.readSerializable() as UUID
                // The !! throws if a null string is read back; writing the non-null fenceName
                // never produces one.
                val fenceName = source.readString()!!
                val size = source.readInt()
                // The count read here presizes the list; for a count of 0 the loop body never runs
                // and the list stays empty. Example: with two locations written, this reads 2,
                // then consumes two LocationDetails records before reaching the crossed-fence
                // count.
                val event = ArrayList<LocationDetails>(size)
                for (i in 0 until size) {
                    val locationDetails = parcelableCreator<LocationDetails>().createFromParcel(source)
                    event.add(locationDetails)
                }

                // This count is only reached after every location record has been consumed, which
                // is why the location loop must read exactly as many records as were written.
                val crossedFencesSize = source.readInt()
                val crossedFences = ArrayList<CrossedFence>(crossedFencesSize)
                for (i in 0 until crossedFencesSize) {
                    val crossedFence = CrossedFence.CREATOR.createFromParcel(source)
                    crossedFences.add(crossedFence)
                }
                // App state, instant and local string come last in every subclass, after the
                // subclass-specific fields.
                val applicationState = AppState.CREATOR.createFromParcel(source)
                val eventTime = source.readSerializable() as Instant
                val localEventTime = source.readString()!!
                // Passes eventTime and localEventTime explicitly so the constructor defaults are
                // not applied.
                return FenceEnteredEvent(fenceId, fenceName, event, crossedFences, applicationState, eventTime, localEventTime)
            }

            /**
             * Required by Parcelable.Creator; returns a typed array of the requested length filled
             * with nulls.
             */
            override fun newArray(size: Int): Array<FenceEnteredEvent?> {
                return arrayOfNulls<FenceEnteredEvent>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = FenceEnteredEventCreator()
        }
    }

    /**
     * Carries exit measurements in addition to the common fields; distance, distanceRequired and
     * dwellTime are raw numbers whose units are not fixed by this class.
     */
    @JsonClass(generateAdapter = true)
    data class FenceExitedEvent(
        val fenceId: UUID,
        val fenceName: String,
        val distance: Double,
        val distanceRequired: Double,
        val dwellTime: Long,
        val locations: List<LocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(TriggerType.FENCE_EXITED, applicationState, eventTime, localEventTime) {

        /**
         * Layout: UUID, name, distance, distanceRequired, dwellTime, location count and records,
         * then the common trailing fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(fenceId)
            dest.writeString(fenceName)
            // The two doubles are told apart only by position, so swapping distance and
            // distanceRequired here or in the Creator would go undetected and silently exchange
            // their values.
            dest.writeDouble(distance)
            dest.writeDouble(distanceRequired)
            dest.writeLong(dwellTime)
            dest.writeInt(locations.size)
            locations.forEach { it.writeToParcel(dest, flags) }
            applicationState.writeToParcel(dest, flags)
            dest.writeSerializable(eventTime)
            dest.writeString(localEventTime)
        }

        class FenceExitedEventCreator : Parcelable.Creator<FenceExitedEvent> {
            override fun createFromParcel(source: Parcel): FenceExitedEvent {
                val fenceId = source.readSerializable() as UUID
                val fenceName = source.readString()!!
                val distance = source.readDouble()
                val distanceRequired = source.readDouble()
                val dwellTime = source.readLong()
                // Same count-then-records scheme as the entered event; a count of 0 yields an
                // empty list.
                val size = source.readInt()
                val event = ArrayList<LocationDetails>(size)
                for (i in 0 until size) {
                    val locationDetails = parcelableCreator<LocationDetails>().createFromParcel(source)
                    event.add(locationDetails)
                }
                val applicationState = AppState.CREATOR.createFromParcel(source)
                val eventTime = source.readSerializable() as Instant
                val localEventTime = source.readString()!!
                return FenceExitedEvent(fenceId, fenceName, distance, distanceRequired, dwellTime, event, applicationState, eventTime, localEventTime)
            }

            override fun newArray(size: Int): Array<FenceExitedEvent?> {
                return arrayOfNulls<FenceExitedEvent>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = FenceExitedEventCreator()
        }
    }

    /**
     * Payload is a destination id plus a list of locations, followed by the common fields.
     */
    @JsonClass(generateAdapter = true)
    data class TempoUpdateEvent(
        val destinationId: String,
        val locations: List<LocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(TriggerType.TEMPO_UPDATE, applicationState, eventTime, localEventTime) {

        /**
         * Layout: destinationId, location count and records, then the common trailing fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(destinationId)
            dest.writeInt(locations.size)
            locations.forEach { it.writeToParcel(dest, flags) }
            applicationState.writeToParcel(dest, flags)
            dest.writeSerializable(eventTime)
            dest.writeString(localEventTime)
        }

        /**
         * Reads destinationId first because writeToParcel writes it first; there is no tag to
         * resync on if the order drifts.
         */
        class TempoUpdateEventCreator : Parcelable.Creator<TempoUpdateEvent> {
            override fun createFromParcel(source: Parcel): TempoUpdateEvent {
                val destinationId = source.readString()!!
                val size = source.readInt()
                val event = ArrayList<LocationDetails>(size)
                for (i in 0 until size) {
                    val locationDetails = parcelableCreator<LocationDetails>().createFromParcel(source)
                    event.add(locationDetails)
                }
                val applicationState = AppState.CREATOR.createFromParcel(source)
                // Instant is written with writeSerializable, so it comes back through
                // readSerializable and a cast.
                val eventTime = source.readSerializable() as Instant
                val localEventTime = source.readString()!!
                return TempoUpdateEvent(destinationId, event, applicationState, eventTime, localEventTime)
            }

            override fun newArray(size: Int): Array<TempoUpdateEvent?> {
                return arrayOfNulls<TempoUpdateEvent>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = TempoUpdateEventCreator()
        }
    }

    /**
     * Records why tracking toward a destination ended, as one of the StopReason constants.
     */
    @JsonClass(generateAdapter = true)
    data class TempoStopEvent(
        val destinationId: String,
        val stopReason: StopReason,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(TriggerType.TEMPO_STOP, applicationState, eventTime, localEventTime) {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(destinationId)
            // Writes the constant's name, not its reason string, so the Creator can map it back
            // with valueOf.
            dest.writeString(stopReason.name)
            applicationState.writeToParcel(dest, flags)
            dest.writeSerializable(eventTime)
            dest.writeString(localEventTime)
        }

        /**
         * reason holds a separate camel-case string per constant; it plays no part in parceling.
         */
        enum class StopReason(val reason: String) {
            TEMPO_NOT_ENABLED("tempoNotEnabled"),
            INVALID_DESTINATION_ID("invalidDestinationId"),
            STOPPED_BY_APP("stoppedByCustomerApp"),
            EXPIRED("expired"),
            SDK_LOGOUT("sdkLogout")
        }

        class TempoStopEventCreator : Parcelable.Creator<TempoStopEvent> {
            override fun createFromParcel(source: Parcel): TempoStopEvent {
                val destinationId = source.readString()!!
                // valueOf throws IllegalArgumentException if the name read matches no constant, so
                // renaming a constant breaks reading any parcel written under the old name.
                val stopReason = StopReason.valueOf(source.readString()!!)
                val applicationState = AppState.CREATOR.createFromParcel(source)
                val eventTime = source.readSerializable() as Instant
                val localEventTime = source.readString()!!
                return TempoStopEvent(destinationId, stopReason, applicationState, eventTime, localEventTime)
            }

            override fun newArray(size: Int): Array<TempoStopEvent?> {
                return arrayOfNulls<TempoStopEvent>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = TempoStopEventCreator()
        }
    }

    /**
     * Carries only the common fields; SdkResetEvent, GeoTriggerStartEvent and GeoTriggerStopEvent
     * below share this shape and differ only in the TriggerType passed to the base class. Because
     * their parcel layouts are identical, which class is rebuilt depends only on which CREATOR the
     * reader invokes.
     */
    @JsonClass(generateAdapter = true)
    data class SdkInitEvent(
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(TriggerType.SDK_INIT, applicationState, eventTime, localEventTime) {

        /**
         * Layout: app state, instant, local string, with no subclass-specific prefix.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            applicationState.writeToParcel(dest, flags)
            dest.writeSerializable(eventTime)
            dest.writeString(localEventTime)
        }

        /**
         * Reads the three common fields in write order and passes them all to the constructor,
         * bypassing the time defaults.
         */
        class SdkInitEventCreator : Parcelable.Creator<SdkInitEvent> {
            override fun createFromParcel(source: Parcel): SdkInitEvent {
                val applicationState = AppState.CREATOR.createFromParcel(source)
                val eventTime = source.readSerializable() as Instant
                val localEventTime = source.readString()!!
                return SdkInitEvent(applicationState, eventTime, localEventTime)
            }

            override fun newArray(size: Int): Array<SdkInitEvent?> {
                return arrayOfNulls<SdkInitEvent>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = SdkInitEventCreator()
        }
    }

    /**
     * Same fields and parcel layout as SdkInitEvent; only the event type differs.
     */
    @JsonClass(generateAdapter = true)
    data class SdkResetEvent(
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(TriggerType.SDK_RESET, applicationState, eventTime, localEventTime) {

        /**
         * Writes the common trailing fields only, matching the read order in SdkResetEventCreator.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            applicationState.writeToParcel(dest, flags)
            dest.writeSerializable(eventTime)
            dest.writeString(localEventTime)
        }

        class SdkResetEventCreator : Parcelable.Creator<SdkResetEvent> {
            override fun createFromParcel(source: Parcel): SdkResetEvent {
                val applicationState = AppState.CREATOR.createFromParcel(source)
                val eventTime = source.readSerializable() as Instant
                val localEventTime = source.readString()!!
                return SdkResetEvent(applicationState, eventTime, localEventTime)
            }

            override fun newArray(size: Int): Array<SdkResetEvent?> {
                return arrayOfNulls<SdkResetEvent>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = SdkResetEventCreator()
        }
    }

    /**
     * Same shape as SdkInitEvent, with eventType GEO_TRIGGER_START.
     */
    @JsonClass(generateAdapter = true)
    data class GeoTriggerStartEvent(
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(TriggerType.GEO_TRIGGER_START, applicationState, eventTime, localEventTime) {

        /**
         * Layout: app state, instant, local string.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            applicationState.writeToParcel(dest, flags)
            dest.writeSerializable(eventTime)
            dest.writeString(localEventTime)
        }

        class GeoTriggerStartEventCreator : Parcelable.Creator<GeoTriggerStartEvent> {
            override fun createFromParcel(source: Parcel): GeoTriggerStartEvent {
                val applicationState = AppState.CREATOR.createFromParcel(source)
                val eventTime = source.readSerializable() as Instant
                val localEventTime = source.readString()!!
                return GeoTriggerStartEvent(applicationState, eventTime, localEventTime)
            }

            override fun newArray(size: Int): Array<GeoTriggerStartEvent?> {
                return arrayOfNulls<GeoTriggerStartEvent>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = GeoTriggerStartEventCreator()
        }
    }

    /**
     * Same shape as SdkInitEvent, with eventType GEO_TRIGGER_STOP.
     */
    @JsonClass(generateAdapter = true)
    data class GeoTriggerStopEvent(
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(TriggerType.GEO_TRIGGER_STOP, applicationState, eventTime, localEventTime) {

        /**
         * Writes the common trailing fields only; the Creator below reads them back in this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            applicationState.writeToParcel(dest, flags)
            dest.writeSerializable(eventTime)
            dest.writeString(localEventTime)
        }

        class GeoTriggerStopEventCreator : Parcelable.Creator<GeoTriggerStopEvent> {
            override fun createFromParcel(source: Parcel): GeoTriggerStopEvent {
                val applicationState = AppState.CREATOR.createFromParcel(source)
                val eventTime = source.readSerializable() as Instant
                val localEventTime = source.readString()!!
                return GeoTriggerStopEvent(applicationState, eventTime, localEventTime)
            }

            /**
             * Returns a typed array of nulls of the requested length, as every Creator here does.
             */
            override fun newArray(size: Int): Array<GeoTriggerStopEvent?> {
                return arrayOfNulls<GeoTriggerStopEvent>(size)
            }
        }

        /**
         * Exposed as a static CREATOR field, as in every other subclass, so Android can find it
         * when unparceling.
         */
        companion object {
            @JvmField
            val CREATOR = GeoTriggerStopEventCreator()
        }
    }
}
