/*
 * Serializable single vote picking one answer for one task; PollVotesRequest sends a list of
 * these.
 */
package com.taldatix.measurementkit.model.surveys

import kotlinx.serialization.Serializable

@Serializable
data class PollVoteRequest(
    val taskIdentifier: String,
    val answerIdentifier: String
)
