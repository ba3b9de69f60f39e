package app.lambdas

class ReversedActivityFunction(private val kind: Int, private val target: Any?) : () -> Any? {
    /**
     * Kinds 0 and 1 call the same methods as ActivityFunction, in swapped order.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as g.e_2).h0()
        1 -> (target as g.e_2).a1()
        else -> {
            (target as b.x_2).c()
            Unit
        }
    }
}
