package app.visibility

import app.descriptors.ConfigStore
import app.descriptors.Visibilities

/**
 * Package-private visibility.
 */
class PackageVisibility(
    name: String,
    isProtected: Boolean
) : ConfigStore(name, isProtected) {

    /**
     * Every package visibility reports Local as its effective visibility.
     */
    override fun effectiveVisibility(): ConfigStore = Visibilities.Local

    /**
     * Returns 0 only for this same instance, 1 against Public or Protected, and -1 for every other
     * visibility; it never returns null.
     */
    override fun compareTo(other: ConfigStore): Int? = when {
        this === other -> 0

        // Compare against each constant explicitly
        other === Visibilities.Public -> 1
        other === Visibilities.Protected -> 1

        // defaults
        else -> -1
    }

    override fun displayName(): String = "public/*package*/"

    companion object {
        @JvmField
        val PACKAGE: PackageVisibility = PackageVisibility("package", false)
    }
}
