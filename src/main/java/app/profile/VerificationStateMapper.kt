/*
 * Turns a profile response into a ProfileSection. It resolves the screener title, orders the
 * response's qualifications, converts each one into a question, and passes the view model's
 * profileFlow in as the commit state.
 */
package app.profile

import com.taldatix.measurementkit.model.user.ProfileResponse
import app.api2.Localizer
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.Question
import app.measurement.viewmodel.toQuestionItem
import com.taldatix.measurementkit.model.user.QualificationAnswer

internal class VerificationStateMapper(
    @JvmField val stringRepository: Localizer,
    @JvmField val viewModel: VerificationViewModel,
    @JvmField val countryLocalizer: CountryCodeProvider,
) : Function1<ProfileResponse, ProfileSection> {
    override fun invoke(response: ProfileResponse): ProfileSection {
        val title = stringRepository.resolve(StringKey.SCREENER_TITLE)
        val qualifications = response.qualifications
        val commitState = viewModel.profileFlow
        // Sorting happens before mapping, so question order follows QualificationOrderComparator2
        // rather than the response; the cast assumes every converted item is a question over
        // qualification answers.
        val questions = qualifications.sortedWith(QualificationOrderComparator2()).map { qualification ->
            @Suppress("UNCHECKED_CAST")
            (qualification.toQuestionItem(countryLocalizer, stringRepository) as Question<QualificationOption<QualificationAnswer>>)
        }
        // The questions are copied into a new ArrayList; the false flags and the null are passed
        // as fixed values.
        return ProfileSection(title, false, null, commitState, ArrayList(questions), false)
    }
}
