/*
 * Turns the answered questions of a native survey wizard into the request that finishes the
 * survey, tagged with the survey identifier; the WizardFlow base holds the steps and the commit
 * resource that receives this request.
 */
package app.survey

import app.measurement.viewmodel.Question
import app.measurement.viewmodel.getQualification
import app.measurement.viewmodel.toAnswerValue
import app.profile.WizardFlow
import app.resource.LiveResource
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import com.taldatix.measurementkit.model.user.Qualification
import org.lanvibex.model.support.SafeSet

/** Wizard for a native survey that builds a [FinishNativeSurveyRequest] from its answered steps. */
internal class NativeSurveyWizard(
    val identifier: String,
    title: String,
    commitState: LiveResource<FinishNativeSurveyRequest, *>,
    steps: ArrayList<Question<*>>,
) : WizardFlow<Question<*>, FinishNativeSurveyRequest>(title, steps, commitState) {
    /**
     * A step is skipped when it has no qualification or no answer value, so it is never sent with
     * an empty answer. For example, three steps with one unanswered produce a request holding two
     * qualifications.
     */
    override fun toProfileRequest(): FinishNativeSurveyRequest {
        val answers = ArrayList<Qualification>()
        for (step in steps) {
            val qualification = step.getQualification()
            val answer = step.input.toAnswerValue()
            val answered =
                if (qualification != null && answer != null) {
                    qualification.withAnswer(answer)
                } else {
                    null
                }
            if (answered != null) {
                answers.add(answered)
            }
        }
        return FinishNativeSurveyRequest(identifier, SafeSet(answers))
    }
}

/** A native survey's wizard model. */
internal typealias NativeSurveyModel = NativeSurveyWizard
