package app.attribution

import g.e_2
import kotlin.jvm.internal.Lambda

class ProviderFunction(private val owner: e_2, private val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Kinds 0 and 1 both call h0; any other kind calls a1.
        return when (kind) {
            0 -> owner.h0()
            1 -> owner.h0()
            else -> owner.a1()
        }
    }
}
