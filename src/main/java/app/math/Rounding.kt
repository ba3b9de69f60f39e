package app.math

/** Rounding modes of [org.lanvibex.common.Decimal]. */
typealias Rounding = org.lanvibex.common.RoundingMode
