/*
 * Single-method interface, so a lambda can serve as a Removable.
 */
package lanvibex.cache

fun interface Removable {
	fun remove()
}
