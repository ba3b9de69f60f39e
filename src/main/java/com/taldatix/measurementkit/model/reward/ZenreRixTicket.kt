/*
 * Carries a serializable prize ticket and turns it into localized text: title and description both
 * format the level's title, and the description also lists every prize from pools whose level
 * matches the ticket's.
 */
package com.taldatix.measurementkit.model.reward

import app.api2.Localizer
import app.gamification.reward.describeReward
import app.measurement.tasks.StringKey
import kotlinx.serialization.Serializable

@Serializable
data class ZenreRixTicket(
    val zenreRix: ZenreRix,
    val count: Int,
    val level: PrizeLevel,
    val isSpecial: Boolean,
    val periodQualificationFlags: Long
) {
    private fun applicablePrizeString(stringRepository: Localizer): String {
        // Keeps pool order, describing each prize from every pool whose level equals this ticket's
        // level.
        val prizeStrings = zenreRix.pools.asSequence()
            .filter { it.level == level }
            .flatMap { it.prizes }
            .map { it.reward.describeReward(stringRepository) }
            .toList()

        val res = StringBuilder()
        // Commas separate the items and the localized OR comes before the last one: A, B, C give
        // "A, B OR C"; no prizes give empty text.
        prizeStrings.forEachIndexed { index, s ->
            if (index > 0) {
                if (index == prizeStrings.size - 1) {
                    res.append(" ${stringRepository.format(StringKey.OR)} ")
                } else {
                    res.append(", ")
                }
            }
            res.append(s)
        }
        return res.toString()
    }

    fun title(stringRepository: Localizer): String {
        return stringRepository.format(
            StringKey.GASHAPON_PRIZE_WON_TITLE,
            level.title(stringRepository)
        )
    }

    fun description(stringRepository: Localizer): String {
        return stringRepository.format(
            StringKey.GASHAPON_PRIZE_WON_DESCRIPTION,
            level.title(stringRepository),
            applicablePrizeString(stringRepository)
        )
    }

    // Each bit of periodQualificationFlags marks qualification for one period.
    fun isQualifiedWithinPeriod(periodIndex: Int): Boolean {
        // Index 3 yields mask 8; the result is true only if that bit is set.
        val flag = 1L shl periodIndex
        return (periodQualificationFlags and flag) == flag
    }
}
