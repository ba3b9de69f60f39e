package app.survey

import com.taldatix.measurementkit.model.gamification.SurveyCategory
import com.taldatix.measurementkit.model.gamification.SurveyFeedbackStatus

/**
 * Takes the user's star rating of the survey; no stars (0 or less) means no rating yet, which the
 * feedback is not sent without.
 */
fun BaseSurveyViewModel<*>.select(rating: Int) {
    progressPercent.value = if (rating > 0) rating.toDouble() else null
}

/** Takes the category the user says the survey was about. */
fun BaseSurveyViewModel<*>.select(category: SurveyCategory?) {
    selectedCategory.value = category
}

/** Adds [status] to what the user says could be better, or takes it away when [remove]. */
fun BaseSurveyViewModel<*>.multiSelect(status: SurveyFeedbackStatus, remove: Boolean = false) {
    val current = feedbackStatuses.value.orEmpty()
    feedbackStatuses.value = if (remove) current - status else current + status
}

/**
 * Forgets the feedback given so far (rating, category, statuses) and any submission of it, so the
 * next feedback screen starts empty.
 */
fun BaseSurveyViewModel<*>.clearFeedback() {
    submitFeedback.reset()
    feedbackStatuses.value = emptySet()
    progressPercent.value = null
    selectedCategory.value = null
}
