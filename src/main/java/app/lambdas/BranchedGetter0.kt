package app.lambdas

import g.e_2

/** Supplier that reads a value from [captured]. */
class BranchedGetter0(
    val captured: e_2,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Both branches call a1(), so caseIndex does not change the result.
        return when (caseIndex) {
            0 -> { captured.a1() }
            else -> { captured.a1() }
        }
    }
}
