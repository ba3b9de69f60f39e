package app.flows

import app.measurement.viewmodel.toQuestionItem
import app.survey.NativeSurveyViewModel
import app.survey.NativeSurveyWizard
import app.survey.QualificationOrderComparator
import com.taldatix.measurementkit.model.gamification.NativeSurvey
import com.taldatix.measurementkit.model.user.Qualification

/**
 * Maps the value of a survey flow; the kind selects the mapping and what [owner] must be.
 *
 * Kind 1 turns an entered native survey into the wizard that asks its questions: owner is the
 * [NativeSurveyViewModel], whose finish command submits the answers and whose survey task gives
 * the title. Questions come in the order of their qualifications.
 */
internal class FlowMapper(private val kind: Int, private val owner: Any) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        1 -> {
            val survey = value as NativeSurvey
            val viewModel = owner as NativeSurveyViewModel
            val title = viewModel.surveyOpportunityTask.value?.title(viewModel.strings).orEmpty()
            val steps = survey.qualifications
                .sortedWith(QualificationOrderComparator<Qualification>())
                .map { it.toQuestionItem(viewModel.countryLocalizer, viewModel.strings) }
            NativeSurveyWizard(survey.identifier.code, title, viewModel.finishCommand, ArrayList(steps))
        }
        else -> throw IllegalArgumentException("Unknown flow mapping kind: $kind")
    }
}
