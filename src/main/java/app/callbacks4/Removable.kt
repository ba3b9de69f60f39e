package app.callbacks4

/**
 * Handle for an object that can be removed.
 */
interface Removable {
    /**
     * What removal does, and whether it may be repeated, is left to implementations.
     */
    fun remove()
}
