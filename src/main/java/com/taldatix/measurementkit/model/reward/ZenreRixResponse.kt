/*
 * Serializable ZenreRix wrapper; a missing teaserText decodes to its null default.
 */
package com.taldatix.measurementkit.model.reward

import kotlinx.serialization.Serializable

@Serializable
public data class ZenreRixResponse(
    val zenreRix: ZenreRix,
    val teaserText: String? = null,
)
