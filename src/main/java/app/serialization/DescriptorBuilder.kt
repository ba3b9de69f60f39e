package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlin.reflect.KClass

/**
 * Fills a descriptor being built (see buildSerialDescriptor) from the descriptor of the serializer
 * in [target]: kind [OBJECT] takes only its annotations (an object has no elements), every other
 * kind takes its annotations and all its elements, with their names, descriptors, annotations
 * and optionality.
 */
class DescriptorBuilder(
    private val kind: Int,
    private val target: Any?,
) : (ClassSerialDescriptorBuilder) -> Unit {

    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        val source = (target as KSerializer<*>).descriptor
        builder.annotations = source.annotations
        when (kind) {
            OBJECT -> Unit
            else -> copyElements(source, builder)
        }
    }

    companion object {
        /** The kind of an object's descriptor: annotations only. */
        const val OBJECT = 7

        fun copyElements(source: SerialDescriptor, builder: ClassSerialDescriptorBuilder) {
            for (index in 0 until source.elementsCount) {
                builder.element(
                    source.getElementName(index),
                    source.getElementDescriptor(index),
                    source.getElementAnnotations(index),
                    source.isElementOptional(index),
                )
            }
        }
    }
}


/**
 * The descriptor [original] bound to the class [context] it describes: same kind and elements, its
 * serial name followed by `<` the class's simple name `>`, as polymorphic descriptors are named.
 */
fun SerialDescriptor.withContext(context: KClass<*>): SerialDescriptor = ContextualDescriptor(this, context)

@OptIn(kotlinx.serialization.SealedSerializationApi::class)
private class ContextualDescriptor(
    private val original: SerialDescriptor,
    val context: KClass<*>,
) : SerialDescriptor by original {

    override val serialName: String = "${original.serialName}<${context.simpleName}>"

    override fun equals(other: Any?): Boolean {
        val another = other as? ContextualDescriptor ?: return false
        return original == another.original && another.context == context
    }

    override fun hashCode(): Int = 31 * context.hashCode() + serialName.hashCode()

    override fun toString(): String = "ContextDescriptor(kClass: $context, original: $original)"
}
