package app.survey.viewmodel

/**
 * What a survey flow reports to its host when it ends.
 */
sealed class CallbackResult {
    /** The survey flow is over, so the host stops resuming it. */
    data object Done : CallbackResult()
}
