/*
 * Each acquire and release runs under one private lock, so threads calling them take turns on the
 * shared pool.
 */
package R

class SynchronizedPool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {
    private val lock = Any()

    override fun acquire(): T? =
        synchronized(lock) {
            return super.acquire()
        }

    override fun release(instance: T) : Boolean =
        synchronized(lock) {
            return super.release(instance)
        }
}
