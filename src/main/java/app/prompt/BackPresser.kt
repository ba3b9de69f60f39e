package app.prompt

/**
 * Takes the user back to the screen a tab returns to by default.
 */
interface BackPresser {
    /**
     * Shows the default screen to go back to.
     */
    fun showDefaultBackRoute()
}
