/*
 * Defines a protected Visibility named protected_static that normalizes to Local and displays as
 * protected static. PROTECTED_STATIC is the shared instance.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibility
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities

class ProtectedStaticVisibility(
    name: String,
    isProtected: Boolean
) : Visibility(name, isProtected) {

    override fun normalize(): Visibility = Visibilities.Local.INSTANCE

    override fun getInternalDisplayName(): String = "protected/*protected static*/"

    companion object {
        @JvmField
        val PROTECTED_STATIC: ProtectedStaticVisibility =
            ProtectedStaticVisibility("protected_static", true)
    }
}
