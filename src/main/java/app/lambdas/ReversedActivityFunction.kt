/*
 * Same kinds as ActivityFunction with 0 and 1 swapped; any other kind calls
 * dispatchOnBackCancelled rather than onBackPressed.
 */
package app.lambdas

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher

class ReversedActivityFunction(private val kind: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as ComponentActivity).viewModelStore
        1 -> (target as ComponentActivity).defaultViewModelCreationExtras
        else -> {
            (target as OnBackPressedDispatcher).dispatchOnBackCancelled()
            Unit
        }
    }
}
