/*
 * Serializable body that applies an AssignMode to a task for a set of user UUIDs.
 */
package com.taldatix.measurementkit.model.surveys

import kotlinx.serialization.Serializable

@Serializable
data class AssignSurveyRequest(
    val taskIdentifier: String,
    val userUuids: Set<String>,
    val mode: AssignMode,
)
