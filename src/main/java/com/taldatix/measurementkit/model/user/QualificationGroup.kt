/*
 * Serializable group keyed by a LiteralKey and sorted by its order value.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable
import app.api2.IdentifiedBase
import org.lanvibex.model.core.LiteralKey

@Serializable
data class QualificationGroup(
    override val identifier: LiteralKey,
    val title: String,
    val order: Int,
    val visibleInProfile: Boolean,
    val questionCount: Int = 0) : IdentifiedBase<LiteralKey>(), Comparable<QualificationGroup> {
    companion object {
        const val BASIC = "basic"
        const val TOP = "top"
    }

    /**
     * Only order is compared, so groups with equal order return 0 even when equals, which checks
     * every field, is false.
     */
    override fun compareTo(other: QualificationGroup): Int {
        return order.compareTo(other.order)
    }
}
