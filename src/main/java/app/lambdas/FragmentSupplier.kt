/*
 * No-argument supplier whose kind selects what to produce from the captured target: placeholder
 * layout animations for profile and survey screens, a phone-number screen's enabled countries, the
 * user part of a deep link, a dashboard empty-state entry, a configuration subscription, a
 * resource cancellation, or a playbook placeholder container. Kinds 5 and 6 run only for their
 * side effects and return Unit; the others return the produced value.
 */
package app.lambdas

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.callbacks.ModifyPhoneNumberArgs
import app.deeplink.DeepLinkData
import app.handlers.HandlerLambda
import app.measurement.tasks.StringKey
import app.params.createLayoutAnimation
import app.resource.LiveResource
import app.ui.binding.ListPanelBinding
import com.taldatix.measurementapp.app.DefaultPlaceholder.PlaceholderOptions
import com.taldatix.measurementapp.dashboard.DashboardSection
import com.taldatix.measurementapp.feedback.SurveyFeedbackFragment
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.playbook.PlaybookFragment
import app.profile.ProfileClickLambda
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementapp.settings.ModifyPhoneNumberFragment

class FragmentSupplier(val kind : Int, val target : Any) : () -> Any? {
    override fun invoke() : Any? = when(kind) {
        0 -> {
            val b = target as ProfileHomeFragment
            val options = PlaceholderOptions(callback = HandlerLambda(2, b), placeholderContainerProvider = CallbackLambda(0, b))
            createLayoutAnimation(b, options)
        }
        1 -> {
            // Copies the enabled countries out of the navigation arguments into a new list.
            val b = target as ModifyPhoneNumberFragment
            (b.navArgs.value  as ModifyPhoneNumberArgs).enabledCountries.toList()
        }
        2 -> {
            val b = target as DeepLinkData
            val userInfo = b.userInfo
            if (userInfo == null) {
                null
            } else if (userInfo.isEmpty()) {
                ""
            } else {
                // The user part starts after "scheme://" and ends at the first ':' or '@'
                val start : Int = b.schemeComponent.value.length + 3
                b.uri.substring(start, b.uri.indexOfAny(charArrayOf(':', '@'), start))
            }
        }
        // Produces a one-entry list whose only entry is the localized NO_SURVEYS_TITLE text.
        3 -> { listOf(DashboardSection.Items.Entry((target as DashboardSection).localizer.format(StringKey.NO_SURVEYS_TITLE))) }
        4 -> {
            val b : Fragment = target as SurveyFeedbackFragment
            createLayoutAnimation(b.U(), b.u())
        }
        5 -> {
            val b = target as MainCoordinatorImpl
            // Registers a ProfileClickLambda with selector 7 over the coordinator's view model as
            // the configuration observer, then returns Unit.
            b.observeConfiguration(ProfileClickLambda(7, b.viewModel))
            Unit
        }
        6 -> {
            val b = target as LiveResource<*>
            b.cancel(  )
            Unit
        }
        else -> {
            val b = target as PlaybookFragment
            // Every kind not matched above, negative values included, lands here and returns the
            // playbook binding's placeholder container.
            val container : FrameLayout = (b.binding as ListPanelBinding).placeholderContainer
            container
        }
    }
}
