package app.serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlin.reflect.KClass

/** A kotlinx.serialization descriptor. */
typealias SerialDescriptor = kotlinx.serialization.descriptors.SerialDescriptor

/** The builder a descriptor is filled in by (see [SerialDescriptors.create]). */
typealias SerialDescriptorBuilder = ClassSerialDescriptorBuilder

/** The serializers kotlinx.serialization has for the built-in types. */
object BuiltinSerializers {
    /** The serializer of [String]. */
    fun register(type: String.Companion): KSerializer<String> = type.serializer()
}

/** The kinds of the descriptors made with [SerialDescriptors.create]. */
object ParameterKinds {
    /**
     * The kind of the "value" element of a polymorphic descriptor: its serializer is chosen at run
     * time from the class the "type" element names, as kotlinx.serialization's own
     * PolymorphicSerializer describes it.
     */
    val Polymorphic: SerialKind = SerialKind.CONTEXTUAL
}

object SerialDescriptors {
    /** A descriptor of [kind] named [serialName] with [typeParameters] and no elements. */
    @OptIn(InternalSerializationApi::class)
    fun create(serialName: String, kind: SerialKind, typeParameters: Array<SerialDescriptor>): SerialDescriptor =
        buildSerialDescriptor(serialName, kind, *typeParameters)
}

/**
 * The base type of a polymorphic value: its class, and the annotations the descriptor of the value
 * carries.
 */
class GenericTypeReference(
    val classifier: KClass<*>,
    val annotations: List<Annotation> = emptyList(),
)

/** The name a class has in a polymorphic descriptor: its simple name ("null" for an anonymous one). */
fun KClass<*>.serialName(): String = simpleName.toString()
