/*
 * Holds a nullable value; unwrapped falls back to the given default, and toString prints null as
 * "null".
 */
package org.lanvibex.model.support

import format.WrappedSerializer
import kotlinx.serialization.Serializable

@Serializable(with = WrappedSerializer::class)
data class Wrapped<T : Any>(val value: T?) {
    fun unwrapped(default: T): T = value ?: default

    override fun toString(): String = value?.toString() ?: "null"
}
