package app.lambdas

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher

class ActivityFunction(private val kind: Int, private val target: Any?) : () -> Any? {
    /**
     * Any kind other than 0 or 1 expects target to be an OnBackPressedDispatcher. Another type throws
     * ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as ComponentActivity).defaultViewModelCreationExtras
        1 -> (target as ComponentActivity).viewModelStore
        else -> {
            (target as OnBackPressedDispatcher).onBackPressed()
            Unit
        }
    }
}
