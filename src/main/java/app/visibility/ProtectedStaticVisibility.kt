package app.visibility

import app.descriptors.ConfigStore
import app.descriptors.Visibilities

/**
 * Defines no compareTo or equality of its own; its effective visibility is Local, like the package
 * variants.
 */
class ProtectedStaticVisibility(
    name: String,
    isProtected: Boolean
) : ConfigStore(name, isProtected) {

    override fun effectiveVisibility(): ConfigStore = Visibilities.Local

    override fun displayName(): String = "protected/*protected static*/"

    companion object {
        @JvmField
        val PROTECTED_STATIC: ProtectedStaticVisibility =
            ProtectedStaticVisibility("protected_static", true)
    }
}
