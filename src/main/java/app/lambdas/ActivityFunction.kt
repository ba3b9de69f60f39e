package app.lambdas

class ActivityFunction(private val kind: Int, private val target: Any?) : () -> Any? {
    /**
     * Any kind other than 0 or 1 expects target to be b.x_2. Another type throws
     * ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as g.e_2).a1()
        1 -> (target as g.e_2).h0()
        else -> {
            (target as b.x_2).d()
            Unit
        }
    }
}
