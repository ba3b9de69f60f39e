/*
 * Calls setter only when the getter's current value differs from value by equals.
 */
package lanvibex.cache

inline fun <T : Any?> assignIfChanged(getter: () -> T, setter: (T) -> Unit, value: T) {
	if (getter() != value) setter(value)
}
