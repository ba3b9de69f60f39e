/*
 * Adds a String extension that wraps the text in a CaseInsensitiveKey.
 */
package app.headers

fun String.asCaseInsensitiveKey() = CaseInsensitiveKey(this)
