/*
 * Lets a caller register a callback that receives Boolean values.
 */
package app.prompt

interface BooleanCallback {
    fun observeBoolean(callback: (Boolean) -> Unit)
}
