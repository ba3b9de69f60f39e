package reflect.jvm.internal

import J9.K_2
import kotlin.jvm.internal.p_2
import r9.h_2

/**
 * Function reference to the `loadFunction` member of [K_2].
 */
class LoadFunctionReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    p_2(arity, owner, name, signature, flags), Function2<K_2, h_2, Any?> {
    /**
     * Forwards straight to e on the receiver, so arity 2 counts the receiver plus the proto
     * argument.
     */
    override fun invoke(p0: K_2, p1: h_2): Any? = p0.e(p1)

    companion object {
        // One shared instance. @JvmField exposes it as a static field with no getter.
        @JvmField
        val instance = LoadFunctionReference(
            2,
            K_2::class.java,
            "loadFunction",
            "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;",
            0,
        )
    }
}
