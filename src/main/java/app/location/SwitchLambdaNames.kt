package app.location

import app.measurement.viewmodel.UsageConsentViewModel
import app.prompt.NavDefaults
import app.resource.LiveResource
import app.survey.NativeSurveyViewModel
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavOptions
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.SurveyOpportunityTask
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import com.taldatix.measurementkit.model.terms.TermsCategory
import com.taldatix.measurementkit.module.provider.PersistentStorage
import kotlinx.serialization.descriptors.SerialDescriptor

/** The survey task the native survey belongs to. */
internal val NativeSurveyViewModel.surveyTask: MutableLiveData<SurveyOpportunityTask>
    get() = surveyOpportunityTask

/** The write that submits the answers of the native survey. */
internal val NativeSurveyViewModel.commitState: LiveResource<FinishNativeSurveyRequest, SurveyStatusResponse>
    get() = finishCommand

/** The strings the survey's questions are worded with. */
val NativeSurveyViewModel.stringRepository: app.api2.Localizer
    get() = strings

/** Grants or withdraws the user's consent to [category]. */
fun UsageConsentViewModel.setConsent(category: TermsCategory, enabled: Boolean) = updateConsent(category, enabled)

/** Records whether the user already gave the app a positive review. */
fun PersistentStorage.setPositiveAppReviewGiven(given: Boolean) {
    positiveAppReviewGiven = given
}

/** Options with no animations or other settings (see [NavDefaults.emptyNavOptions]). */
val NavDefaults.emptyOptions: NavOptions
    get() = emptyNavOptions

/** The app's default slide animations (see [NavDefaults.defaultNavOptions]). */
val NavDefaults.defaultOptions: NavOptions
    get() = defaultNavOptions

/** The names of the descriptor's elements, by index. */
val SerialDescriptor.elementNames: List<String>
    get() = List(elementsCount) { getElementName(it) }

/** The descriptors of the descriptor's elements, by index. */
val SerialDescriptor.elementDescriptors: List<SerialDescriptor>
    get() = List(elementsCount) { getElementDescriptor(it) }

/** The serial name of the descriptor. */
fun SerialDescriptor.serialName(): String = serialName
