package filter

/**
 * Holds the last accurate fix (a TrackedLocation) the next one is compared against; null until
 * the first accurate fix arrives.
 */
class TrackFilter {
    @JvmField
    var value: Any? = null
}
