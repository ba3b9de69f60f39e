package org.lanvibex.model.common

/**
 * When two [Mergeable]s may be added up: they must be of the same class and in the same group.
 */
object CompatibilityRules {

    @JvmStatic
    fun isCompatible(first: Mergeable, second: Mergeable?): Boolean =
        second != null &&
            first.javaClass == second.javaClass &&
            first.groupIdentifier == second.groupIdentifier

    @JvmStatic
    fun plusOrNull(first: Mergeable, second: Mergeable?): Mergeable? =
        if (second != null && first.isCompatible(second)) first + second else null
}
