/*
 * Read-only contract pairing a value with whether it has been initialized.
 */
package app.resource

interface StoredValue<out T> {
    val value: T
    val isInitialized: Boolean
}
