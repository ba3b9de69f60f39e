/*
 * Acts as a zero-argument function whose result depends on kind: kind 0 and any kind outside 0 to
 * 4 wrap the payload ViewModelCreator in a ViewModelProviderFactory tagged 0 or 1. Kinds 1 to 4
 * cast the payload to a kind-specific type and compute a value from it.
 */
package app.shop

import R8.T_2
import R8.W_2
import X8.X_2
import kotlin.Pair

class FactoryProducer(val kind: Int, val payload: Any?) : () -> Any? {
    override fun invoke(): Any? {
        val target = payload
        return when (kind) {
            0 -> ViewModelProviderFactory(0, target as ViewModelCreator)
            1 -> W_2.a(target as T_2.c_2, false)
            2 -> (target as a9.A_2).g0(U8.o_2.i).w()
            3 -> {
                val lazyScope = target as X_2
                lazyScope.b.invoke(lazyScope.c) as G9.k_2
            }
            // Kind 4 yields a one-entry map keyed by h9.e_2.b only for an n9.e_2 or n9.m_2 source,
            // and an empty map for any other source.
            4 -> {
                val source = (target as h9.m_2).d
                var map: Map<w9.f_2, B9.b_2>? = null
                val value: B9.b_2? = if (source is n9.e_2) {
                    h9.g_2.a(source.c())
                } else if (source is n9.m_2) {
                    h9.g_2.a(listOf(source))
                } else {
                    null
                }
                if (value != null) {
                    map = mapOf(Pair(h9.e_2.b, value))
                }
                map ?: emptyMap()
            }
            else -> ViewModelProviderFactory(1, target as ViewModelCreator)
        }
    }
}
