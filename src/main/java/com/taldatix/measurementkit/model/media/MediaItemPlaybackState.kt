package com.taldatix.measurementkit.model.media

import kotlinx.serialization.Serializable

/**
 * Represents the playback state of a media item in terms of its playback offset in seconds.
 */
@Serializable
sealed class MediaItemPlaybackState {
    /**
     * The initial state of playback.
     */
    @Serializable
    data object Initial : MediaItemPlaybackState() {
        override val playbackOffsetSeconds: Double
            get() = 0.0
    }

    /**
     * The paused state of playback.
     *
     * @property seconds The playback offset in seconds when the playback was paused.
     */
    @Serializable
    data class Paused(val seconds: Double) : MediaItemPlaybackState() {
        override val playbackOffsetSeconds: Double
            get() = seconds
    }

    /**
     * The finished (complete) state of playback.
     */
    @Serializable
    data object Finished : MediaItemPlaybackState() {
        /**
         * Reports 0.0 like Initial, so the offset alone cannot tell a finished item from an
         * unstarted one; check the state type.
         */
        override val playbackOffsetSeconds: Double
            get() = 0.0
    }

    /**
     * Only Paused carries a stored position; the other states report zero.
     */
    abstract val playbackOffsetSeconds: Double

    companion object {
        /** Log text of a playback state change (read by the Java message tables). */
        @JvmStatic
        fun appStateMessage(): String = "Media playback state changed"
    }
}
