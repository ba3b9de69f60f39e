package app.lambdas

import androidx.activity.ComponentActivity

/** Supplier that reads a value from [captured]. */
class BranchedGetter0(
    val captured: ComponentActivity,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Both branches read the creation extras, so caseIndex does not change the result.
        return when (caseIndex) {
            0 -> { captured.defaultViewModelCreationExtras }
            else -> { captured.defaultViewModelCreationExtras }
        }
    }
}
