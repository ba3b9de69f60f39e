package app.koin.bridge

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Supplies the creation extras of a lazily resolved owner, or empty extras when the owner has no defaults. */
internal class LazyStoreLambda(private val lazy: kotlin.Lazy<*>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Forces the lazy owner on first call; a value that is not an owner throws.
        val owner = lazy.value as ViewModelStoreOwner
        // Falls back to empty extras, never null.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
