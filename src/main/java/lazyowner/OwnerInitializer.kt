package lazyowner

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Initializers of a lazily resolved view model owner, selected by kind.
 */
class OwnerInitializer(val kind: Int, val target: Any) : () -> ViewModelStoreOwner {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ViewModelStoreOwner = when (kind) {
        // Asks the owner producer passed as target.
        0 -> (target as () -> ViewModelStoreOwner).invoke()
        else -> throw IllegalArgumentException("Unknown owner initializer kind $kind")
    }
}
