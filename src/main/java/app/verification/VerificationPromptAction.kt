package app.verification

import app.lambdas.ActionToWizard
import app.survey.viewmodel.SurveyCoordinatorImpl
import com.taldatix.measurementapp.profile.ProfileWizardFragment

/**
 * A step of the verification prompt chosen by [kind]. Kind 5 opens the profile wizard on the
 * verification profile, from the survey coordinator [target]; the prompt's onDismiss runs when
 * that wizard closes.
 */
class VerificationPromptAction(private val kind: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> (target as SurveyCoordinatorImpl).webController.navigate(ActionToWizard(ProfileWizardFragment.SESSION_ID))
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
