package action

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.feedback.SurveyFeedbackFragment

/**
 * The delegate of the survey feedback screen.
 */
interface ActionCallbacks : LifecycleEventListener {
    /** The feedback on [from] was sent or skipped; the screen is done. */
    fun onFeedbackFinished(from: SurveyFeedbackFragment)
}
