/*
 * Interface exposing one read-only Boolean property, isAvailable, for implementers to supply.
 */
package app.logging

internal interface Condition2 {

    val isAvailable: Boolean
}
