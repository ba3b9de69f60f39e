package app.navigator

import com.taldatix.measurementapp.feedback.SurveyFeedbackFragment

/** Where the survey feedback screen goes when it is done. */
interface FeedbackNavigator {
    /** Closes the feedback screen [fragment], whether or not feedback was sent. */
    fun closeFeedback(fragment: SurveyFeedbackFragment)
}
