package stores

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gives the store a view model is kept in, selected by kind.
 */
class ViewModelStoreProducer(val kind: Int, val target: Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = when (kind) {
        // The store of the owner held by the lazy passed as target; reading it resolves the owner.
        1 -> ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        else -> throw IllegalArgumentException("Unknown store producer kind $kind")
    }
}
