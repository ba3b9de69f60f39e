package au.com.melmeren.point.net.engine

import android.content.Context

/**
 * How fresh the loaded fence set is, and when fixes may next be evaluated right after a reload.
 * Shared process-wide; the first caller's context is kept.
 */
internal class FenceSetState(val context: Context?) {

    /**
     * When the fence set last changed, in epoch milliseconds; 0 before the first load.
     */
    @Volatile
    var changeTimestamp: Long = 0L

    /**
     * Fixes are evaluated right after a reload only from this time on. A triggered rule pushes it
     * to Long.MAX_VALUE, so reloads do not evaluate the same fix again until the next reset.
     */
    @Volatile
    var nextAllowedTime: Long = 0L

    /**
     * The time of the last fix the engine evaluated.
     */
    @Volatile
    var lastLocationTime: Long = 0L

    fun recordChange() {
        changeTimestamp = System.currentTimeMillis()
    }

    fun recordLocationTime(time: Long) {
        lastLocationTime = time
    }

    /**
     * True once the fence set is older than a day, or when none was loaded yet.
     */
    fun isFencesSetChangeTimestampExpired(): Boolean =
        System.currentTimeMillis() - changeTimestamp > FENCE_SET_LIFETIME_MILLIS

    fun reset() {
        changeTimestamp = 0L
        nextAllowedTime = 0L
        lastLocationTime = 0L
    }

    companion object {
        private const val FENCE_SET_LIFETIME_MILLIS = 24L * 60 * 60 * 1000

        @Volatile
        var instance: FenceSetState? = null

        fun getInstance(context: Context?): FenceSetState =
            instance ?: synchronized(this) {
                instance ?: FenceSetState(context).also { instance = it }
            }
    }
}
