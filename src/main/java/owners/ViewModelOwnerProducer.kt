package owners

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gives the owner of a screen's view models, selected by kind.
 */
class ViewModelOwnerProducer(val kind: Int, val target: Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = when (kind) {
        // The fragment keeps its own view models.
        3 -> target as Fragment
        else -> throw IllegalArgumentException("Unknown owner producer kind $kind")
    }
}
