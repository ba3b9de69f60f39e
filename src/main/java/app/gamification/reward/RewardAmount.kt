/*
 * Turns a reward amount into display text for one of four description styles. Each call builds a
 * fresh RewardAmountFormatter from the default locale and chooses a short or full form with the
 * style. The companion also keeps a settable transform hook for amounts.
 */
package app.gamification.reward

import format.SerialLocale
import java.util.Locale
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.DescriptionStyle

/**
 * Specific amount of a rewardable item.
 */
data class RewardAmount(val rewardable: KeyedItem<*>, val amount: Decimal) {

    companion object {
        /**
         * Transforms an amount before it is shown (the coin conversion plug-in sets it); null
         * shows amounts as they are.
         */
        var formatter: ((RewardAmount) -> RewardAmount)? = null

        fun format(rewardAmount: RewardAmount, style: DescriptionStyle): String {
            val locale = Locale.getDefault()
            val serialLocale = SerialLocale(locale)
            val formatter = RewardAmountFormatter(serialLocale)
            val decimal = rewardAmount.amount

            return when (style) {
                DescriptionStyle.Short -> formatter.formatShort(
                    decimal, true
                )
                // Medium keeps one decimal digit only below 100,000. For example, 12,345 gives
                // "12", the separator and "3K", while 123,456 gives "123K".
                DescriptionStyle.Medium -> formatter.formatShort(
                    decimal,
                    decimal.toInt() < 100_000
                )
                // FullMinimizingScale drops the decimal part of whole numbers, and Full below
                // always keeps it.
                DescriptionStyle.FullMinimizingScale -> formatter.formatFull(
                    decimal, true
                )
                DescriptionStyle.Full -> formatter.formatFull(
                    decimal,
                    false
                )
            }
        }
    }
}
