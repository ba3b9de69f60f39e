package app.attribution

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda

class ProviderFunction(private val owner: ComponentActivity, private val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Kinds 0 and 1 both give the view model store; any other kind gives the default view model
        // factory.
        return when (kind) {
            0 -> owner.viewModelStore
            1 -> owner.viewModelStore
            else -> owner.defaultViewModelProviderFactory
        }
    }
}
