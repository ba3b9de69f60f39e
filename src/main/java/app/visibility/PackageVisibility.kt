package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibility
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities

/**
 * Package-private visibility.
 */
class PackageVisibility(
    name: String,
    isProtected: Boolean
) : Visibility(name, isProtected) {

    /**
     * Every package visibility reports Local as its effective visibility.
     */
    override fun normalize(): Visibility = Visibilities.Local.INSTANCE

    /**
     * Returns 0 only for this same instance, 1 against Private, and -1 for every other
     * visibility; it never returns null.
     */
    override fun compareTo(other: Visibility): Int? = when {
        this === other -> 0

        // Compare against each constant explicitly
        other === Visibilities.Public.INSTANCE -> -1
        other === Visibilities.Protected.INSTANCE -> -1
        other === Visibilities.Private.INSTANCE -> 1

        // defaults
        else -> -1
    }

    override fun getInternalDisplayName(): String = "public/*package*/"

    companion object {
        @JvmField
        val PACKAGE: PackageVisibility = PackageVisibility("package", false)
    }
}
