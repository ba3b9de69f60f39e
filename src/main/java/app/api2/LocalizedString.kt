/*
 * Pairs a lookup key with default text, which DefaultLocalizer returns as is.
 */
package app.api2

interface LocalizedString
{

	val key: String

	val defaultText: String
}
