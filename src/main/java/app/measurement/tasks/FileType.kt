package app.measurement.tasks

/**
 * The postal code rules of the countries whose codes the profile wizard checks, keyed by ISO
 * country code. A country without a rule accepts any postal code.
 */
object FileType {

    /**
     * How a postal code of one country looks: [regex] must match it. With a [replacePattern], the
     * first match is rewritten to the pattern, where "$1", "$2" ... take the groups of the match
     * and \U upper-cases what follows.
     */
    data class PostalCodeRule(
        val regex: Regex,
        val replacePattern: String? = null
    )

    val postalCodeRules: Lazy<Map<String?, PostalCodeRule>> = lazy {
        mapOf(
            // 1234 AB: four digits, the first not zero, then two letters.
            "NL" to PostalCodeRule("\\b([1-9][0-9]{3})\\s*([A-Za-z]{2})\\b".toRegex(), "$1 \\U$2"),
            // Four digits.
            "AU" to PostalCodeRule("^\\s*([0-9]{4})\\s*$".toRegex(), "$1"),
            "BE" to PostalCodeRule("^\\s*([1-9][0-9]{3})\\s*$".toRegex(), "$1"),
            "NZ" to PostalCodeRule("^\\s*([0-9]{4})\\s*$".toRegex(), "$1"),
            // Five digits.
            "DE" to PostalCodeRule("^\\s*([0-9]{5})\\s*$".toRegex(), "$1"),
            "FR" to PostalCodeRule("^\\s*([0-9]{5})\\s*$".toRegex(), "$1"),
            // ZIP or ZIP+4.
            "US" to PostalCodeRule("^\\s*([0-9]{5}(?:-[0-9]{4})?)\\s*$".toRegex(), "$1"),
            // Outward and inward code, such as SW1A 1AA.
            "GB" to PostalCodeRule("^\\s*([A-Za-z]{1,2}[0-9][A-Za-z0-9]?)\\s*([0-9][A-Za-z]{2})\\s*$".toRegex(), "\\U$1 $2"),
            // A1A 1A1.
            "CA" to PostalCodeRule("^\\s*([A-Za-z][0-9][A-Za-z])\\s*([0-9][A-Za-z][0-9])\\s*$".toRegex(), "\\U$1 $2"),
        )
    }
}
