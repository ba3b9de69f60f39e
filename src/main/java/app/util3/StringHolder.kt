/*
 * Mutable holder for one string; reading it before assignment throws.
 */
package app.util3

class StringHolder {

	lateinit var value: String
}
