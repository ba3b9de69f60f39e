package org.lanvibex.model.common

/**
 * A value that can be added to another of its kind, such as two rewards in the same score or two
 * transactions of one event in one currency. Only values of the same class and the same
 * [groupIdentifier] are compatible.
 */
interface Mergeable {

    val groupIdentifier: Any

    fun isCompatible(other: Mergeable): Boolean = CompatibilityRules.isCompatible(this, other)

    /**
     * The sum of this and [other]; throws IllegalArgumentException when they are not compatible.
     */
    operator fun plus(other: Mergeable): Mergeable

    /**
     * The sum of this and [other], or null when they are not compatible.
     */
    fun plusOrNull(other: Mergeable): Mergeable? = CompatibilityRules.plusOrNull(this, other)
}
