package app.feedback

import org.lanvibex.model.core.LiteralKey

/**
 * The survey entry the user gives feedback on. [identifier] is the entry the backend made for the
 * user's attempt (the survey task's code until the backend tells otherwise), the one the feedback
 * is sent for.
 */
data class FeedbackSurvey(val identifier: LiteralKey)
