package com.taldatix.measurementkit.model.surveys

import kotlinx.serialization.Serializable

/**
 * Sends several poll votes in one request.
 */
@Serializable
data class PollVotesRequest(val votes: List<PollVoteRequest>)
