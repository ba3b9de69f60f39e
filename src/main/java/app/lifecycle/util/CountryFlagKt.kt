package app.lifecycle.util

/**
 * Returns the country flag emoji for a given ISO country code.
 * Codes that are not two letters are returned unchanged.
 * @param countryCode The ISO 3166-1 alpha-2 country code (e.g. "US", "FI")
 */
fun countryCodeToFlag(countryCode: String): String {
    if (countryCode.length != 2) return countryCode
    val code = countryCode.uppercase()
    val base = 0x1F1E6
    // Regional indicator symbols start at U+1F1E6 for 'A'. For example, "FI" gives U+1F1EB and
    // U+1F1EE.
    val first = Character.codePointAt(code, 0) - 'A'.code + base
    val second = Character.codePointAt(code, 1) - 'A'.code + base
    // On failure the input is returned as given, not uppercased.
    return if (code[0].isLetter() && code[1].isLetter()) {
        String(Character.toChars(first)) + String(Character.toChars(second))
    } else {
        countryCode
    }
}

/** Same as [countryCodeToFlag] for this country code. */
@JvmName("countryCodeToFlagOf")
fun String.countryCodeToFlag(): String = countryCodeToFlag(this)
