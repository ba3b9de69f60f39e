package app.shop

import androidx.activity.ComponentActivity

/**
 * Reads owner.defaultViewModelCreationExtras on every invocation and caches nothing.
 */
class OwnerActivityGetter(val owner: ComponentActivity) : () -> Any? {
    override fun invoke(): Any? {
        return owner.defaultViewModelCreationExtras
    }
}
