package app.location2

/**
 * Holder for rules string and expiry in seconds.
 */
internal data class RulesWithExpiry(
    val rulesString: String,
    val expirySeconds: Long
)
