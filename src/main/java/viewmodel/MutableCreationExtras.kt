/*
 * Creation extras that copy another set's entries at construction, then take new values by key.
 */
package viewmodel

class MutableCreationExtras internal constructor(initialExtras: CreationExtras = Empty) :
    CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: Key<T>): T? {
        return map[key] as T?
    }

    operator fun <T> set(key: Key<T>, t: T) {
        map[key] = t
    }
}
