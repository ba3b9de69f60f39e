/*
 * Request body for entering a native survey; @JvmOverloads lets Java callers give just the task
 * identifier, leaving others null.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.Serializable
import org.lanvibex.common.UUID
import lanvibex.cache.UuidSerializer

@Serializable
data class EnterNativeSurveyRequest @JvmOverloads constructor(
    val taskIdentifier: String,
    val advertisingIdentifier: String? = null,
    @kotlinx.serialization.Serializable(with = UuidSerializer::class)
    val requestUuid: UUID? = null
)
