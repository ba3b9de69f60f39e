/*
 * Holds one value, possibly null, as a data class with value equality.
 */
package app.resource

data class Optional<out T : Any?>(val value: T)
