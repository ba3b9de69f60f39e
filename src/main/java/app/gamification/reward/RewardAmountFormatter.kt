/*
 * Renders Decimal amounts as text with the separators of a SerialLocale. The short form keeps
 * values under 1,000 as they are and abbreviates larger ones with K or M. The full form keeps
 * every digit.
 */
package app.gamification.reward

import format.SerialLocale
import org.lanvibex.common.Decimal

class RewardAmountFormatter(val locale: SerialLocale) {

    fun formatShort(decimal: Decimal, withDecimals: Boolean): String {
        val value = decimal.toInt()

        val result = when {
            // The value comes from toInt, so 999.5 still lands here. A whole number is cut at its
            // first firstChar, which leaves only the integer digits.
            value < 1_000 -> {
                decimal.formattedString(locale.firstChar, locale.secondChar)
                    .let {  // strip the decimal part of whole numbers
                        if(decimal.fractionNumerator == 0L)
                            it.substringBefore(locale.firstChar)
                        else it
                    }

            }
            value < 1_000_000 -> {
                val onesPart = value / 1_000
                // The extra digit is truncated, not rounded. For example, 1,950 gives onesPart 1
                // and dec1 9, so "1", the separator and "9K". 2,040 gives dec1 0, so it prints
                // "2K" even with withDecimals.
                val dec1 = value % 1_000 / 100
                if(dec1 > 0 && withDecimals) "$onesPart${locale.firstChar}${dec1}K"
                else "${onesPart}K"
            }
            else -> {
                val onesPart = value / 1_000_000
                val dec1 = value % 1_000_000 / 100_000
                if(dec1 > 0 && withDecimals) "$onesPart${locale.firstChar}${dec1}M"
                else "${onesPart}M"
            }
        }

        return result
    }

    fun formatFull(decimal: Decimal, withoutDecimals: Boolean): String {
        val d = Decimal.fromNumber(decimal)

        return d.formattedString(locale.firstChar, locale.secondChar).let {
                // Only whole amounts lose their decimal part; a fractional amount keeps it even
                // when withoutDecimals is set.
                if (withoutDecimals && decimal.fractionNumerator == 0L)
                    it.substringBefore(locale.firstChar)
                else it
            }
    }
}
