package app.survey

import app.measurement.viewmodel.Question
import app.resource.LiveResource
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest

/**
 * The wizard that asks the questions [steps] of the native survey [identifier] under [title];
 * [commitState] submits the answers.
 */
internal fun NativeSurveyState(
    identifier: String,
    title: String,
    commitState: LiveResource<FinishNativeSurveyRequest, *>,
    steps: List<Question<*>>,
): NativeSurveyWizard = NativeSurveyWizard(identifier, title, commitState, ArrayList(steps))
