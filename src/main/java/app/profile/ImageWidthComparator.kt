package app.profile

import com.taldatix.measurementkit.model.common.Image

import descriptors.Descriptor

import java.util.Comparator

import naming.qualifiedName

class ImageWidthComparator(
    val kind: Int,
) : Comparator<Any?> {
    override fun compare(p1: Any?, p2: Any?): Int = when (kind) {
        // A missing width sorts as 0, before any image with a width.
        0 -> {
            compareValues(
                (p1 as Image).width ?: 0,
                (p2 as Image).width ?: 0
            )
        }
        else -> {
            // Every other kind orders descriptors by their qualified path text.
            compareValues(
                qualifiedName(p1 as Descriptor).path.text,
                qualifiedName(p2 as Descriptor).path.text
            )
        }
    }
}
