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

    override fun normalize(): Visibility = Visibilities.Local

    /**
     * Unlike the package case, equality here uses equals, and Private is incomparable (null)
     * rather than ordered; Public and Protected give 1, anything else -1.
     */
    override fun compareTo(other: Visibility): Int? = when {
        this == other        -> 0
        other === Visibilities.Private -> null
        other === Visibilities.Public || other === Visibilities.Protected -> 1 // dominates both
        else -> -1
    }

    override val internalDisplayName: String get() = "protected/*protected and package*/"

    companion object {
        @JvmField
        val PROTECTED_AND_PACKAGE: ProtectedAndPackageVisibility =
            ProtectedAndPackageVisibility("protected_and_package", true)
    }
}
