package R

/**
 * Fixed-capacity stack of reusable instances with no locking of its own. A max size of zero or
 * less throws at construction.
 */
open class SimplePool<T : Any>(maxPoolSize: Int) {
    // Pooled instances
    private val pool: Array<Any?> = arrayOfNulls(if (maxPoolSize > 0) maxPoolSize else throw IllegalArgumentException("The max pool size must be > 0"))

    // The size of the pool
    private var size = 0

    /**
     * Acquire an instance from the pool
     *
     * @return an instance or `null` if there is none available
     */
    open fun acquire(): T? {
        if (size > 0) {
            --size
            val item = pool[size]
            // Clearing the slot keeps the pool from holding a reference to an instance it has
            // handed out.
            pool[size] = null
            return item as T
        }
        return null
    }

    /**
     * Release an instance to the pool
     *
     * @param instance the instance to release
     *
     * @return `true` if the instance was pooled, false otherwise
     */
    open fun release(instance: T): Boolean {
        // Check it's not already released
        for (i in 0 until size) {
            // Identity scan over pooled items, O(size) per release; releasing the same instance
            // twice throws IllegalStateException.
            check(pool[i] !== instance) { "Already in the pool!" }
        }

        // Check space remaining
        if (size < pool.size) {
            pool[size] = instance
            ++size
            return true
        }
        return false
    }
}
