package reflect.jvm.internal

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

/**
 * Function reference to the `loadFunction` member of [MemberDeserializer].
 */
class LoadFunctionReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<MemberDeserializer, ProtoBuf.Function, Any?> {
    /**
     * Forwards straight to loadFunction on the receiver, so arity 2 counts the receiver plus the
     * proto argument.
     */
    override fun invoke(p0: MemberDeserializer, p1: ProtoBuf.Function): Any? = p0.loadFunction(p1)

    companion object {
        // One shared instance. @JvmField exposes it as a static field with no getter.
        @JvmField
        val instance = LoadFunctionReference(
            2,
            MemberDeserializer::class.java,
            "loadFunction",
            "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;",
            0,
        )
    }
}
