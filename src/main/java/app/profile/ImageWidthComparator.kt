/*
 * Compares values for sorting by one of two keys chosen by kind: image width for kind 0, otherwise
 * the fully qualified name string of a declaration descriptor.
 */
package app.profile

import com.taldatix.measurementkit.model.common.Image

import java.util.Comparator

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils

class ImageWidthComparator(
    val kind: Int,
) : Comparator<Any?> {
    override fun compare(p1: Any?, p2: Any?): Int = when (kind) {
        // A missing width counts as 0, so an image with no width sorts before one of width 300.
        0 -> {
            compareValues(
                (p1 as Image).width ?: 0,
                (p2 as Image).width ?: 0
            )
        }
        else -> {
            compareValues(
                DescriptorUtils.getFqName(p1 as DeclarationDescriptor).asString(),
                DescriptorUtils.getFqName(p2 as DeclarationDescriptor).asString()
            )
        }
    }
}
