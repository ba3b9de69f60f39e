package app.koin.bridge

import app.activity.BaseActivity
import androidx.activity.ComponentActivity

/** Supplies the activity's view model store; [kind] 0 reads it through [BaseActivity]. */
internal class PrimaryResultLambda(
    private val target: ComponentActivity, private val kind: Int,
) : () -> Any? {
    /**
     * Kind 0 throws unless target is a BaseActivity; otherwise both branches read one store.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as BaseActivity).viewModelStore
        else -> target.viewModelStore
    }
}
