package app.visibility

import app.descriptors.ConfigStore
import app.descriptors.Visibilities

/**
 * Protected+Package visibility (both).
 */
class ProtectedAndPackageVisibility(
    name: String,
    isProtected: Boolean
) : ConfigStore(name, isProtected) {

    override fun effectiveVisibility(): ConfigStore = Visibilities.Local

    /**
     * Unlike the package case, equality here uses equals, and Private is incomparable (null)
     * rather than ordered; Public and Protected give 1, anything else -1.
     */
    override fun compareTo(other: ConfigStore): Int? = when {
        this == other        -> 0
        other === Visibilities.Private -> null
        other === Visibilities.Public || other === Visibilities.Protected -> 1 // dominates both
        else -> -1
    }

    override fun displayName(): String = "protected/*protected and package*/"

    companion object {
        @JvmField
        val PROTECTED_AND_PACKAGE: ProtectedAndPackageVisibility =
            ProtectedAndPackageVisibility("protected_and_package", true)
    }
}
