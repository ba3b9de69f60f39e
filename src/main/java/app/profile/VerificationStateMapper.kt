package app.profile

import com.taldatix.measurementkit.model.user.ProfileResponse
import app.api2.Localizer
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.CountryCodeProvider
import viewmodel.toQuestionItem

class VerificationStateMapper(
    @JvmField val stringRepository: Localizer,
    @JvmField val viewModel: VerificationViewModel,
    @JvmField val countryLocalizer: CountryCodeProvider,
) : Function1<ProfileResponse, WizardFlow> {
    override fun invoke(response: ProfileResponse): WizardFlow {
        val title = stringRepository.getString(StringKey.SCREENER_TITLE)
        val qualifications = response.qualifications
        val commitState = viewModel.profileFlow
        // Question order follows the comparator, not the response order. sortedWith builds a new
        // list and leaves response.qualifications unchanged.
        val questions = qualifications.sortedWith(QualificationOrderComparator2()).map { qualification ->
            qualification.toQuestionItem(countryLocalizer, stringRepository)
        }
        // commitState is the view model's shared profileFlow, so answers in this wizard go to that
        // resource.
        return WizardFlow(title, false, null, commitState, questions, false)
    }
}
