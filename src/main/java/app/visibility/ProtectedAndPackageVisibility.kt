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
     * Unlike the package case, equality here uses equals, and Private is incomparable (null)
     * rather than ordered; Public and Protected give 1, anything else -1.
     */
    override fun compareTo(other: Visibility): Int? = when {
        this == other        -> 0
        other === Visibilities.Private.INSTANCE -> null
        other === Visibilities.Public.INSTANCE || other === Visibilities.Protected.INSTANCE -> 1 // dominates both
        else -> -1
    }

    override fun getInternalDisplayName(): String = "protected/*protected and package*/"

    companion object {
        @JvmField
        val PROTECTED_AND_PACKAGE: ProtectedAndPackageVisibility =
            ProtectedAndPackageVisibility("protected_and_package", true)
    }
}
