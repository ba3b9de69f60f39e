/*
 * Defines a serializable alert button holding a title, a Positive/Negative/Neutral type, a dismiss
 * flag and an optional action URL.
 */
package com.taldatix.measurementkit.model.links

import kotlinx.serialization.Serializable

@Serializable
data class AlertAction @JvmOverloads constructor(
    val title: String,
    val type: Type = Type.Positive,
    val dismiss: Boolean = true,
    val actionUrl: String? = null
) {
    enum class Type {
        Positive,
        Negative,
        Neutral
    }
}
