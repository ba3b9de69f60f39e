/*
 * Holds one poll answer; shouldAnimate lies outside data-class equality.
 */
package app.handlers

data class PollOption(
    val optionIdentifier: String,
    val optionTitle: String,
    val userSelected: Boolean,
    val votePercentage: Double?,
) {
    var shouldAnimate: Boolean = false
}
