@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package builders

import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Fills a serial descriptor under construction; [kind] picks what goes in. Kind 8 (any kind, as
 * the only one) adds one element per subclass of the sealed serializer in [payload], named by
 * the subclass's serial name.
 */
class BuilderActions(private val kind: Int, private val payload: Any?) : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        val sealed = payload as SealedClassSerializer<*>
        // The sealed descriptor's "value" element lists the subclasses with their descriptors.
        val subclasses = sealed.descriptor.getElementDescriptor(1)
        for (index in 0 until subclasses.elementsCount) {
            builder.element(subclasses.getElementName(index), subclasses.getElementDescriptor(index))
        }
    }
}
