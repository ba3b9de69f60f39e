/*
 * Immutable StoredValue holding a non-null value, so it always reports initialized.
 */
package app.resource

data class SimpleStoredValue<T : Any>(
    override val value: T,
) : StoredValue<T> {
    override val isInitialized: Boolean get() = true
}
