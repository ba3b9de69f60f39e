package app.status

/** Creates values that expire after a time to live; see [lanvibex.cache.ExpiringValue.Factory]. */
typealias FileExclusionManager = lanvibex.cache.ExpiringValue.Factory
