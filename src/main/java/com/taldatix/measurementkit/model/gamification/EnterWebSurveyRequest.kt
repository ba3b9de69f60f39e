/*
 * Serializable parameters for entering a web survey: a task identifier, completion and termination
 * URLs, and optional null-defaulted fields.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.Serializable
import org.lanvibex.common.UUID
import lanvibex.cache.UuidSerializer

@Serializable
data class EnterWebSurveyRequest @JvmOverloads constructor(
    val taskIdentifier: String,
    val completionUrl: String,
    val terminationUrl: String,
    val pendingUrl: String? = null,
    val advertisingIdentifier: String? = null,
    val surveyUrl: String? = null,
    @Serializable(with = UuidSerializer::class) val requestUuid: UUID? = null
)
