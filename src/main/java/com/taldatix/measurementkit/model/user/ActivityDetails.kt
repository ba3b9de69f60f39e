/*
 * Serializable snapshot of user activity: an active flag, optional first and last active dates,
 * active-day counts over 3-, 7-, 14- and 28-day windows, and totals of coins earned and spent,
 * encoded with DecimalSerializer.
 */
package com.taldatix.measurementkit.model.user

import lanvibex.cache.DecimalSerializer
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.LocalDate

@Serializable
data class ActivityDetails(
    val active: Boolean,
    val firstActiveDate: LocalDate?,
    val lastActiveDate: LocalDate?,
    val daysActiveLast3: Int,
    val daysActiveLast7: Int,
    val daysActiveLast14: Int,
    val daysActiveLast28: Int,
    @Serializable(with = DecimalSerializer::class)
    val totalCoinsEarned: Decimal,
    @Serializable(with = DecimalSerializer::class)
    val totalCoinsSpent: Decimal
)
