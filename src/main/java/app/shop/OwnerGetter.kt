package app.shop

import androidx.activity.ComponentActivity

class OwnerGetter(val owner: ComponentActivity) : () -> Any? {
    override fun invoke(): Any? {
        // Reads owner.viewModelStore on every invocation and caches nothing.
        return owner.viewModelStore
    }
}
