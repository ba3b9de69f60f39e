/*
 * Wraps a java.util.Locale and exposes its language, its country (null when empty), and its
 * decimal and grouping separators, which are looked up lazily on first access.
 */
package format

import java.text.DecimalFormatSymbols
import java.util.Locale

class SerialLocale(val javaLocale: Locale) {
    private val firstCharLazy = lazy {
        DecimalFormatSymbols.getInstance(javaLocale).decimalSeparator
    }
    val firstChar: Char by firstCharLazy
    private val secondCharLazy = lazy {
        DecimalFormatSymbols.getInstance(javaLocale).groupingSeparator
    }
    val secondChar: Char by secondCharLazy
    val language: String
        get() = javaLocale.language
    val country: String?
        get() = if (javaLocale.country == "") null else javaLocale.country
    /**
     * Equality and hash use only javaLocale, so two wrappers of equal locales are interchangeable
     * as map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (SerialLocale::class.java != other?.javaClass) return false
        other as SerialLocale
        return javaLocale == other.javaLocale
    }
    override fun hashCode(): Int {
        return javaLocale.hashCode()
    }
}
