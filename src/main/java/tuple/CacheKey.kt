package tuple

/**
 * Four values that together key a cache entry; equal when all four are equal.
 */
data class CacheKey<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
