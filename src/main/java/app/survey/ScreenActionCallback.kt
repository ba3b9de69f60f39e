/*
 * Dispatches one-argument callbacks for several screens by the action code fixed at construction,
 * casting bindingDelegates and the invoked value to the types each branch expects. The branches
 * map survey link query parameters to format identifiers, handle profile, shop and popup fragment
 * events, forward a configuration from an outcome, build playbook steps from a referral response
 * and navigate to phone number verification. Codes without a branch of their own, negatives
 * included, close the main coordinator's dialog and ignore the value. A mismatched argument throws
 * ClassCastException.
 */
package app.survey

import app.action.ZenreRixAdapter
import app.actions.FormatIdentifier
import app.actions.Linkable
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.PlaybookItem
import app.measurement.viewmodel.PlaybookStepViewModel
import app.navigation.NavigationController
import app.profile.ProfileSection
import app.prompt.PopupActionListener
import app.resource.Optional
import app.resource.Resource
import app.resource.filterIgnored
import app.task.TaskItem
import app.ui.binding.PagerBinding
import app.workspec.dao.WorkSpecDaoImpl
import com.taldatix.measurementapp.common.fragment.PopupInfoFragment
import com.taldatix.measurementapp.common.fragment.VerificationType
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.profile.ProfileWizardFragment
import com.taldatix.measurementapp.shop.ShopItemDetailsFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.gamification.SurveyStatus
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import login.VerifyActionArgs
import outcome.Outcome
import params.SurveyParameter

class ScreenActionCallback(
    val action: Int,
    val bindingDelegates: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (action) {
        0 -> {
            val entityId = bindingDelegates as SurveyStatus
            val param = value as Linkable.QueryParam
            // Only the five names listed are accepted. "status" is the only parameter filled with
            // the SurveyStatus text and flagged true; the others take a fixed parameter label. Any
            // other name throws, so a new query parameter needs its own case here.
            when (param.name) {
                "identifier" -> FormatIdentifier(SurveyParameter.SurveyEntryIdentifier.label(), false)
                "status" -> FormatIdentifier(entityId.toString(), true)
                "error" -> FormatIdentifier(SurveyParameter.SupplierCode.label(), false)
                "feedbackRequired" -> FormatIdentifier(SurveyParameter.FeedbackRequired.label(), false)
                "categoryFinalized" -> FormatIdentifier(SurveyParameter.CategoryFinalized.label(), false)
                else -> throw IllegalStateException("Unrecognized parameter: ${param.name}")
            }
        }
        1 -> {
            val binding = bindingDelegates as ZenreRixAdapter
            binding.onReferralWinClick()
            Unit
        }
        2 -> {
            val section = value as ProfileSection
            val fragment = bindingDelegates as ProfileWizardFragment
            val localizer = fragment.localizer()
            val title = localizer.getString(StringKey.SCREENER_TITLE)
            (fragment.binding() as PagerBinding).subtitleText.setText(title)
            // The section comes back unchanged, so this branch can sit in a mapping step while
            // setting the subtitle as a side effect.
            section
        }
        3 -> {
            val fragment = bindingDelegates as ShopItemDetailsFragment
            // Finishes the fragment with result code -1.
            fragment.finishWithResult(-1)
            Unit
        }
        4 -> {
            val bindingDelegate = bindingDelegates as PopupInfoFragment
            (bindingDelegate.listener() as PopupActionListener).onPopupInfoDismissed(bindingDelegate, false)
            Unit
        }
        5 -> {
            // Only a successful outcome carries a configuration
            val result = (value as Outcome).value
            // A Failure or null result skips the callback; any other value must be a
            // Configuration, or the cast throws.
            val configuration = (if (result !is Outcome.Failure) result else null) as Configuration?
            if (configuration != null) {
                val binding = bindingDelegates as (Any) -> Unit
                binding(configuration)
            }
            Unit
        }
        6 -> {
            val it = bindingDelegates as WorkSpecDaoImpl
            val map = value as HashMap<String, ArrayList<String>>
            it.fetchTagRelation(map)
            Unit
        }
        7 -> {
            val coordinatorMain = bindingDelegates as DashboardFragment
            val viewDelegates = coordinatorMain.coordinator()
            // The tapped TaskItem is passed to the coordinator together with the fragment.
            viewDelegates.openTask(coordinatorMain, value as TaskItem)
            Unit
        }
        8 -> {
            val resource = value as Resource<ZenreRixResponse>
            // Ignored states are filtered out first, and only a filtered Success takes the first
            // path.
            val filtered = filterIgnored(resource)
            val result = bindingDelegates as PlaybookStepViewModel
            if (filtered is Resource.Success) {
                Resource.Success(
                    if ((filtered.data as Optional<*>).value == null) {
                        result.steps
                    } else {
                        result.steps + (result.helpLines.value as PlaybookItem)
                    }
                )
            } else {
                // Other states keep their shape; any data present is replaced by the steps
                try {
                    // The shape is taken from the unfiltered resource, so a Success that filtering
                    // changed still maps to Success with the steps.
                    when (resource) {
                        is Resource.Loading -> Resource.Loading(resource.data?.let { result.steps })
                        is Resource.Initial -> Resource.Initial(resource.data?.let { result.steps })
                        is Resource.Failure -> Resource.Failure(resource.data?.let { result.steps }, resource.error)
                        is Resource.Success -> Resource.Success(result.steps)
                        is Resource.Cancelled -> Resource.Cancelled(resource.data?.let { result.steps })
                    }
                } catch (e: Throwable) {
                    Resource.Failure(null, e)
                }
            }
        }
        9 -> {
            val controller = value as NavigationController
            val logPhoneNumber = bindingDelegates as String
            // bindingDelegates carries the phone number, which is paired with the phone number
            // verification type.
            val args = VerifyActionArgs(
                logPhoneNumber,
                VerificationType.PHONE_NUMBER
            )
            controller.navigate(args)
            Unit
        }
        else -> {
            val member = bindingDelegates as MainCoordinatorImpl
            member.onDialogClosed()
            Unit
        }
    }
}
