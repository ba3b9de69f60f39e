package formatting

import java.text.NumberFormat

/**
 * The number as text in the default locale, with grouping and at most [maxFractionDigits]
 * fraction digits; trailing zeros are left out, so 80.0 gives "80" and 62.5 gives "62.5".
 */
fun Double.format(maxFractionDigits: Int = 1): String =
    NumberFormat.getInstance().apply {
        minimumFractionDigits = 0
        maximumFractionDigits = maxFractionDigits
    }.format(this)
