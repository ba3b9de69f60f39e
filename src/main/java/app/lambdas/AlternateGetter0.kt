package app.lambdas

import androidx.activity.ComponentActivity

/** Supplier that reads a value from [captured]. */
class AlternateGetter0(
    val captured: ComponentActivity,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Cases 0 and 1 read the view model store; every other index reads the creation extras.
        return when (caseIndex) {
            0 -> { captured.viewModelStore }
            1 -> { captured.viewModelStore }
            else -> { captured.defaultViewModelCreationExtras }
        }
    }
}
