package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Gives the factory of a view model, selected by kind.
 */
class FactoryProducer(val kind: Int, val target: Any) : () -> ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ViewModelProvider.Factory = when (kind) {
        // A factory that creates the view model with the resolver passed as target, which needs the
        // owner's saved state.
        3 -> object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = (target as () -> Any).invoke() as T
        }
        else -> throw IllegalArgumentException("Unknown factory producer kind $kind")
    }
}
