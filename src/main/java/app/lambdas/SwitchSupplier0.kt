/*
 * Implements a no-argument function whose body is chosen by the integer kind. Kind 0 wraps the
 * target in a view model factory adapter. Kind 1 joins two member collections taken from the
 * target. Kind 2 resolves a Java Type for the parameter at the target's index. The default branch
 * calls p0 on a container before building its result.
 */
package app.lambdas

import java.lang.reflect.Type
import org.jetbrains.kotlin.descriptors.ClassDescriptor

// Runs one of several no-argument lambda bodies, chosen by [kind].
internal class SwitchSupplier0(private val kind: Int, private val target: Any?) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val target = target
        return when (kind) {
        0 -> { ViewModelFactoryAdapter2(target as ViewModelSupplier)
         }
        1 -> { target as R8.z_2.a_2
        val members = target.l.invoke() as Collection<Any?>
        val moreMembers = target.n.invoke() as Collection<Any?>
        // The result lists the first collection's elements followed by the second's, and
        // duplicates are kept.
        members.plus(moreMembers)
         }
        2 -> {
        target as R8.O_2
        val descriptor = target.e()
        val callable = target.a
        var result: Type?
        if (descriptor is X8.W_2 && R8.l0_2.g(callable.D()) == descriptor && callable.D().c() == X8.b_2.a_2.FAKE_OVERRIDE) {
            val resolved = callable.D().f_5() as ClassDescriptor
            result = R8.l0_2.k(resolved)
            if (result == null) {
                throw R8.c0_2("Cannot determine receiver Java type of inherited declaration: $descriptor")
            }
        } else {
        val caller = callable.A()
        val index = target.b
        if (caller is S8.l_2) {
        val subList: List<Type>
        if (callable.isBound()) {
        // Shift the parameter range so that it starts after the bound receiver.
        val indexRange = caller.d(index + 1)
        // For example, if d(0) ends at 0 the shift is 1, so a range 3..4 from d(index + 1) becomes
        // 2..3 in the list.
        val shift = caller.d(0).last + 1
        subList = caller.b.a().slice(IntRange(indexRange.first - shift, indexRange.last - shift)) }
        else { subList = caller.b.a().slice(caller.d(index)) }
        val types = subList.toTypedArray()
        // An empty slice throws, a single type is returned as is, and several types are combined
        // by R8.O_2.a_2.
        result = when (types.size) {
            0 -> throw G8.b_2("Expected at least 1 type for compound type")
            1 -> types.single()
            else -> R8.O_2.a_2(types)
        }
        }
        else if (caller is S8.l_2.b_2) {
        val types = (caller.d.get(index) as Collection<Class<*>>).toTypedArray()
        result = when (types.size) {
            0 -> throw G8.b_2("Expected at least 1 type for compound type")
            1 -> types.single()
            else -> R8.O_2.a_2(types)
        }
        }
        else { result = caller.a().get(index) as Type }
        }
        result
         }
        else -> { target as a9.w_2
        val container = target.c
        // p0 runs on the container before its k value is read.
        container.p0()
        X8.M_2.b(container.k.value as a9.m_2, target.d) }
             }
    }

    private fun R8.p_2<*>.isBound(): Boolean = G()
}
