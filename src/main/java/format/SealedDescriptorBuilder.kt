package format

import app.serialization.DescriptorBuilder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Fills the descriptor of a sealed hierarchy being built from the sealed serializer in [target]:
 * its "type" and "value" elements (the value naming every subclass) and its annotations. With
 * [kind] [TYPE_ONLY] only the "type" element is taken.
 */
class SealedDescriptorBuilder(
    private val kind: Int,
    private val target: Any?,
) : (ClassSerialDescriptorBuilder) -> Unit {

    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        val source = (target as KSerializer<*>).descriptor
        builder.annotations = source.annotations
        when (kind) {
            TYPE_ONLY -> builder.element("type", source.getElementDescriptor(0))
            else -> DescriptorBuilder.copyElements(source, builder)
        }
    }

    companion object {
        const val TYPE_ONLY = 1
    }
}
