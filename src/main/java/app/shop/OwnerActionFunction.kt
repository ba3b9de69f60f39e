package app.shop

import kotlin.Unit

class OwnerActionFunction(val kind: Int, val payload: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (payload as g.e_2).h0()
            else -> {
                (payload as androidx.lifecycle.j_2).m = null
                Unit
            }
        }
    }
}
