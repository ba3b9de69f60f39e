/*
 * Acts as a zero-argument function by kind. Kind 0 wraps a ViewModelSupplier in a
 * ViewModelProviderFactoryWrapper, kind 1 invokes the payload function and unwraps a G9.a_2 result
 * through h(), and the other kinds convert a value read from the payload.
 */
package app.shop

import R8.Z_2
import R8.l0_2

class TypeSupplier(val kind: Int, val payload: Any) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> ViewModelProviderFactoryWrapper(payload as ViewModelSupplier)
            1 -> {
                val resolveType = (payload as () -> Any?).invoke() as G9.k_2
                if (resolveType is G9.a_2) resolveType.h() else resolveType
            }
            2 -> l0_2.d((payload as R8.p_2).D())
            else -> d9.f_2.c((payload as Z_2).y()!!)
        }
    }
}
