package loader

/** Loads one value, each time it is asked. */
fun interface ResourceLoader {
    suspend fun load(): Any?
}
