package app.lambdas

import g.e_2

/** Supplier that reads a value from [captured]. */
class AlternateGetter0(
    val captured: e_2,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Cases 0 and 1 read h0(); every other index reads a1().
        return when (caseIndex) {
            0 -> { captured.h0() }
            1 -> { captured.h0() }
            else -> { captured.a1() }
        }
    }
}
