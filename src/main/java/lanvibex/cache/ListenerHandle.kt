package lanvibex.cache

/**
 * The registration of a listener; [remove] unregisters it by running [onRemove]. Removing twice
 * runs it only once.
 */
class ListenerHandle(private val onRemove: () -> Any?) : Removable {

    @Volatile
    private var removed = false

    override fun remove() {
        if (removed) return
        synchronized(this) {
            if (removed) return
            removed = true
        }
        onRemove()
    }
}
