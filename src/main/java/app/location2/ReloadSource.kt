package app.location2

/**
 * Why the rules are downloaded again; sent to the point service as the request's reason.
 */
enum class ReloadSource(val reason: String) {
    /** The SDK was initialised or geo-triggering started. */
    INITIALIZATION("initialization"),

    /** The device moved towards the edge of the area the current rules cover. */
    PAGING("paging"),

    /** The loaded fence set grew too old. */
    EXPIRY("expiry")
}
