package surveyfeedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackSurvey
import app.resource.LiveResource
import app.resource.Resource
import app.survey.BaseSurveyViewModel
import app.survey.clearFeedback
import com.taldatix.measurementkit.model.gamification.SurveyCategory
import com.taldatix.measurementkit.model.gamification.SurveyFeedback
import com.taldatix.measurementkit.model.gamification.SurveyFeedbackStatus
import org.lanvibex.model.core.LiteralKey

/**
 * What the survey feedback screen works with: the survey entry the feedback is for and the
 * feedback kept in the survey's view model [survey] (which outlives the screen), with the write
 * that sends it to the backend.
 */
class SurveyFeedbackViewModel(val survey: BaseSurveyViewModel<*>, surveyEntryIdentifier: String) {

    /** The survey entry the feedback is for; it is known from the start, so it is loaded. */
    val surveyState: LiveData<Resource<FeedbackSurvey>> =
        MutableLiveData(Resource.Success(FeedbackSurvey(LiteralKey(surveyEntryIdentifier))))

    /** What the user says could be better. */
    val selectedReasons: MutableLiveData<Set<SurveyFeedbackStatus>>
        get() = survey.feedbackStatuses

    /** The user's star rating; null until given. */
    val rating: MutableLiveData<Double>
        get() = survey.progressPercent

    /** The category the user says the survey was about; null when none was chosen. */
    val category: MutableLiveData<SurveyCategory>
        get() = survey.selectedCategory

    /** Sends the feedback to the backend ([app.survey.message.SurveyFeedbackMessage]). */
    val submitState: LiveResource<SurveyFeedback, Unit>
        get() = survey.submitFeedback

    /** Forgets the feedback given so far, so the next feedback screen starts empty. */
    fun clear() = survey.clearFeedback()
}
