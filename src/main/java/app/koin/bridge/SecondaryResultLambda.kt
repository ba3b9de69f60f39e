package app.koin.bridge

import app.activity.BaseActivity
import androidx.activity.ComponentActivity

/** Supplies the activity's default creation extras; [kind] 0 reads them through [BaseActivity]. */
internal class SecondaryResultLambda(
    private val target: ComponentActivity, private val kind: Int,
) : () -> Any? {
    /**
     * Kind 0 throws ClassCastException unless target is a BaseActivity; other kinds skip that
     * check.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as BaseActivity).defaultViewModelCreationExtras
        else -> target.defaultViewModelCreationExtras
    }
}
