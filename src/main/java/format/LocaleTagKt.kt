/*
 * Builds a tag like en_US from a lowercase language, followed by an underscore and the uppercase
 * country when a country is present.
 */
package format

fun SerialLocale.toLocaleTag(): String {
    return "${language.lowercase()}${country?.uppercase()?.let { "_$it" } ?: ""}"
}
