package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibility
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities

/**
 * Protected+Package visibility (both).
 */
class ProtectedAndPackageVisibility(
    name: String,
    isProtected: Boolean
) : Visibility(name, isProtected) {

    override fun normalize(): Visibility = Visibilities.Local.INSTANCE

    /**
     * Unlike the package case, equality here uses equals; this is wider than Private (1)
     * and narrower than Public and Protected (-1); anything else gives -1.
     */
    override fun compareTo(other: Visibility): Int? = when {
        this == other        -> 0
        other === Visibilities.Private.INSTANCE -> 1
        other === Visibilities.Public.INSTANCE || other === Visibilities.Protected.INSTANCE -> -1 // narrower than both
        else -> -1
    }

    override fun getInternalDisplayName(): String = "protected/*protected and package*/"

    companion object {
        @JvmField
        val PROTECTED_AND_PACKAGE: ProtectedAndPackageVisibility =
            ProtectedAndPackageVisibility("protected_and_package", true)
    }
}
