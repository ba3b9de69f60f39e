package com.taldatix.measurementapp.feedback

import action.ActionCallbacks
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api2.LocalizedString
import app.navigator.FeedbackNavigator
import app.survey3.SurveyFeedbackFragmentArgs
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementkit.model.gamification.SurveyPlatformType
import surveyfeedback.SurveyFeedbackViewModel

/** Whether the feedback is about a native survey (answered in the app's own screens). */
val SurveyFeedbackFragmentArgs.isNative: Boolean
    get() = surveyType == SurveyPlatformType.Native

/**
 * The feedback the screen collects, over the survey's view model, for the survey entry of the
 * screen's arguments.
 */
val SurveyFeedbackFragment.viewModel: SurveyFeedbackViewModel
    get() = SurveyFeedbackViewModel(surveyViewModel, surveyState.surveyEntryIdentifier)

/** Closes the screen and tells its delegate (the survey's coordinator) that the feedback is over. */
val SurveyFeedbackFragment.navigator: FeedbackNavigator
    get() = CoordinatorFeedbackNavigator(delegate)

/**
 * Closes the screen, whether the feedback was sent or skipped. The feedback given is forgotten so
 * the next feedback screen starts empty (its rating bar and chips start unset too).
 */
fun SurveyFeedbackFragment.closeFeedback() {
    viewModel.clear()
    navigator.closeFeedback(this)
}

/** Shows the text of [key] in the app's language. */
fun CommonText.format(key: LocalizedString, vararg arguments: Any) = setFormattedText(key, *arguments)

/** Shows the text of [key] in the app's language. */
fun CommonButton.format(key: LocalizedString, vararg arguments: Any) = setFormattedText(key, *arguments)

/**
 * Closes the feedback dialog and then reports the end of the feedback to [callbacks]; the dialog is
 * dismissed first, while it is still attached, because the coordinator may move on at once.
 */
private class CoordinatorFeedbackNavigator(private val callbacks: ActionCallbacks) : FeedbackNavigator {
    override fun closeFeedback(fragment: SurveyFeedbackFragment) {
        fragment.dismissAllowingStateLoss()
        callbacks.onFeedbackFinished(fragment)
    }
}

/**
 * Hands out the view model that was already looked up (in Koin's entry of the activity's store, so
 * every screen of the activity shares it) to a [androidx.lifecycle.ViewModelLazy].
 */
class ResolvedViewModelFactory(private val viewModel: Any) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(viewModel)!!
}
