/*
 * Holds a value string paired with a flag saying whether it is literal.
 */
package app.actions

data class FormatIdentifier(
    val value: String,
    val isLiteral: Boolean
) {
}
