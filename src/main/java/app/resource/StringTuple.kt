/*
 * Plain data pair of a title string and a description string.
 */
package app.resource

data class StringTuple(
    val title: String,
    val description: String,
)
