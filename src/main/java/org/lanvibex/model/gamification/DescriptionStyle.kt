package org.lanvibex.model.gamification

/**
 * How an amount is written out: Short and Medium abbreviate large numbers (12K), Full writes every
 * digit at the amount's scale, FullMinimizingScale does too but drops the fraction of whole numbers.
 */
enum class DescriptionStyle {
    Short,
    Medium,
    Full,
    FullMinimizingScale;

    companion object {
        /**
         * The style used where the caller does not choose one.
         */
        @JvmStatic
        fun default(): DescriptionStyle = Full
    }
}
