package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable
import paging.Paged

/**
 * Paginated response of user summaries.
 *
 * Tracks the current page index and size alongside a `hasNext` flag so the
 * caller can iterate without having to compute totals.
 *
 * @property pageIndex Current page index.
 * @property pageSize Configured page size.
 * @property hasNext Whether additional pages exist beyond this one.
 * @property contents User summaries on this page.
 */
@Serializable
data class UserSummariesResponse(
    override val pageIndex: Int,
    override val pageSize: Int,
    override val hasNext: Boolean,
    override val contents: List<UserSummary>,
) : Paged<UserSummary> {

    /** Number of summaries on this page. */
    override val elementCount: Int
        get() = contents.size
}
