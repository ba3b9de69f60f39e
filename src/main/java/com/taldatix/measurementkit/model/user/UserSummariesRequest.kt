package com.taldatix.measurementkit.model.user

import com.taldatix.measurementkit.model.common.ClientGroup
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LocalDate

/**
 * Request for a page of user summaries.
 *
 * All fields are required; pagination is driven by a page-index / page-size pair.
 *
 * @property pageIndex Page number to fetch.
 * @property pageSize Number of users to return per page.
 * @property activeSince Date since which users must have been active.
 * @property clientGroup Client grouping filter.
 * @property country Country filter.
 */
@Serializable
data class UserSummariesRequest(
    val pageIndex: Int,
    val pageSize: Int,
    val activeSince: LocalDate,
    val clientGroup: ClientGroup,
    val country: String,
)
