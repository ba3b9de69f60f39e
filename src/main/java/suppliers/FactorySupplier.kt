package suppliers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Gives the factory of a view model, selected by kind.
 */
class FactorySupplier(val kind: Int, val target: Any) : () -> ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ViewModelProvider.Factory = when (kind) {
        // A factory that creates the view model with the function passed as target.
        2 -> object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = (target as () -> Any).invoke() as T
        }
        else -> throw IllegalArgumentException("Unknown factory supplier kind $kind")
    }
}
