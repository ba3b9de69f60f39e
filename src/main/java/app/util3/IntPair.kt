/*
 * Mutable holder for two integers, both starting at zero.
 */
package app.util3

class IntPair {

	var first: Int = 0
	var second: Int = 0
}
