/*
 * Models the measurement lifecycle as four serializable states, Disabled, Off, Paused and On, each
 * carrying a set of feature flags. Every state stores its flags in a SafeSet behind a private
 * constructor, so callers build states from a plain Set through the public constructor. copy
 * replaces only the flags and keeps the state kind, and for Paused also its reason. The
 * companion's serializers module registers every state and every pause reason for polymorphic
 * encoding, with a fallback for each hierarchy.
 */
package com.taldatix.measurementkit.model.measurement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import org.lanvibex.model.support.SafeSet
import org.lanvibex.model.support.polymorphic

@Serializable
sealed class MeasurementState {
    abstract val featureFlags: Set<MeasurementStateFeatureFlag>
    /**
     * Returns a new state of the same subclass with the given flags and leaves the receiver
     * unchanged.
     */
    abstract fun copy(flags: Set<MeasurementStateFeatureFlag>): MeasurementState

    /**
     * The primary constructor is private, so only the secondary constructor wraps flags in
     * SafeSet. SerialName keeps the encoded key as "flags", and the default lets input without
     * that key decode to an empty set.
     */
    @Serializable
    data class Disabled private constructor(
        @SerialName("flags") private val _flags: SafeSet<MeasurementStateFeatureFlag> = SafeSet()
    ) : MeasurementState() {
        constructor(flags: Set<MeasurementStateFeatureFlag>)
            : this(_flags = SafeSet(flags))

        override val featureFlags: Set<MeasurementStateFeatureFlag> get() = _flags
        override
        fun copy(flags: Set<MeasurementStateFeatureFlag>): MeasurementState =
            Disabled(flags = flags)
    }

    @Serializable
    data class Off private constructor(
        @SerialName("flags") private val _flags: SafeSet<MeasurementStateFeatureFlag> = SafeSet()
    ) : MeasurementState() {
        constructor(flags: Set<MeasurementStateFeatureFlag>)
            : this(_flags = SafeSet(flags))

        override val featureFlags: Set<MeasurementStateFeatureFlag> get() = _flags
        override
        fun copy(flags: Set<MeasurementStateFeatureFlag>): MeasurementState =
            Off(flags = flags)
    }

    /**
     * Paused is the only state with data beyond flags, and its reason is serialized alongside
     * them.
     */
    @Serializable
    data class Paused private constructor(
        val reason: MeasurementPausedReason,
        @SerialName("flags") private val _flags: SafeSet<MeasurementStateFeatureFlag> = SafeSet()
    ) : MeasurementState() {
        constructor(reason: MeasurementPausedReason, flags: Set<MeasurementStateFeatureFlag>)
            : this(reason = reason, _flags = SafeSet(flags))

        override val featureFlags: Set<MeasurementStateFeatureFlag> get() = _flags
        override
        fun copy(flags: Set<MeasurementStateFeatureFlag>): MeasurementState =
            Paused(reason = reason, flags = flags)
    }

    @Serializable
    data class On private constructor(
        @SerialName("flags") private val _flags: SafeSet<MeasurementStateFeatureFlag> = SafeSet()
    ) : MeasurementState() {
        constructor(flags: Set<MeasurementStateFeatureFlag>)
            : this(_flags = SafeSet(flags))

        override val featureFlags: Set<MeasurementStateFeatureFlag> get() = _flags
        override
        fun copy(flags: Set<MeasurementStateFeatureFlag>): MeasurementState =
            On(flags = flags)
    }

    /**
     * Paused counts as enabled together with On, while Disabled and Off give false.
     */
    val isEnabled: Boolean get() = when (this) {
        is On -> true
        is Paused -> true
        else -> false
    }

    companion object {
        /**
         * JvmField exposes the module to Java callers as a static field named model.
         */
        @JvmField
        val model = SerializersModule {
            polymorphic(MeasurementState::class) {
                subclass(Disabled::class, Disabled.serializer())
                subclass(Off::class, Off.serializer())
                subclass(Paused::class, Paused.serializer())
                subclass(On::class, On.serializer())
                // An unrecognized state type decodes as Disabled instead of failing.
                defaultDeserializer { Disabled.serializer() }
            }
            polymorphic(MeasurementPausedReason::class) {
                subclass(MeasurementPausedReason.Unknown::class, MeasurementPausedReason.Unknown.serializer())
                subclass(MeasurementPausedReason.FingerprintError::class, MeasurementPausedReason.FingerprintError.serializer())
                subclass(MeasurementPausedReason.TimeOfDay::class, MeasurementPausedReason.TimeOfDay.serializer())
                subclass(MeasurementPausedReason.BatteryState::class, MeasurementPausedReason.BatteryState.serializer())
                subclass(MeasurementPausedReason.Background::class, MeasurementPausedReason.Background.serializer())
                subclass(MeasurementPausedReason.NoPermission::class, MeasurementPausedReason.NoPermission.serializer())
                subclass(MeasurementPausedReason.UserInitiated::class, MeasurementPausedReason.UserInitiated.serializer())
                // An unrecognized pause reason type likewise decodes as Unknown.
                defaultDeserializer { MeasurementPausedReason.Unknown.serializer() }
            }
        }
    }
}
