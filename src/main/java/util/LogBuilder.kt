package util

/**
 * Arithmetic helpers of the animations.
 */
object LogBuilder {
    /**
     * (end - start) * fraction + offset; with offset equal to start this is the value a fraction of
     * the way from start to end, e.g. end 1, start 0.5, fraction 0.4 gives 0.7.
     */
    @JvmStatic
    fun interpolate(end: Float, start: Float, fraction: Float, offset: Float): Float =
        (end - start) * fraction + offset
}
