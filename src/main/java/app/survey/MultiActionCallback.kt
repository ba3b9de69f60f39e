/*
 * Adapts single-argument callbacks for several screens by switching on the action code fixed at
 * construction. Each branch casts bindingDelegates and the invoked value to the types it needs,
 * then forwards the call. Codes 0 to 6 each handle one case, such as building the poll wizard for
 * PollsViewModel, opening the privacy page or a shop item, or starting phone sign-in. Any other
 * code maps the data inside a Resource through a function. A pair of arguments that does not fit
 * the code fails its cast with ClassCastException.
 */
package app.survey

import android.view.View
import androidx.work.Data
import app.action.ResultActionHandler
import app.analytics.AnalyticsEvent
import app.lambdas.ProfileCoordinatorImpl
import app.lifecycle.util.sendEvent
import app.measurement.tasks.StringKey
import app.resource.Resource
import app.resource.runSafely
import app.workspec.dao.WorkSpecDaoImpl
import com.taldatix.measurementapp.common.view.PhoneInputView
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.main.showFeatureHighlightsIfNeeded
import com.taldatix.measurementapp.shop.ShopFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.gamification.PollTask
import login.LoginCoordinatorImpl
import org.lanvibex.model.store.ShopItem

class MultiActionCallback(
    val action: Int,
    val bindingDelegates: Any?,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (action) {
        0 -> {
            // Elements that are not PollTask are dropped, so an empty or mixed list still yields a
            // wizard, possibly with no steps.
            val list = (value as List<*>).mapNotNull { it as? PollTask }
            val itemBinding = bindingDelegates as PollsViewModel
            list.sortedWith(PollPriorityComparator())
                .map { task -> PollQuestionStep(task) }
                .let { steps -> PollVotesWizard(itemBinding.commitState, ArrayList(steps)) }
        }
        1 -> {
            val configuration = value as Configuration
            val coordinator = bindingDelegates as ProfileCoordinatorImpl
            coordinator.navigateToWebView(
                coordinator.navController(),
                coordinator.localizer().getString(StringKey.PRIVACY_POLICY_TITLE),
                configuration.privacyUrl
            )
            Unit
        }
        2 -> {
            val fragment = bindingDelegates as ShopFragment
            val viewDelegates = fragment.coordinator()
            val shopItem = value as ShopItem
            viewDelegates.openShopItem(fragment, shopItem)
            Unit
        }
        // Unlike the neighbouring branches, this one returns the result of submitPhoneNumber as is
        // rather than Unit.
        3 -> PhoneInputView.submitPhoneNumber(
            bindingDelegates as PhoneInputView,
            value as View
        )
        4 -> {
            val binding = bindingDelegates as WorkSpecDaoImpl
            val bindingDelegate = value as HashMap<String, ArrayList<Data>>
            binding.fetchProgressRelation(bindingDelegate)
            Unit
        }
        5 -> {
            val configuration = value as Configuration
            val coordinator = bindingDelegates as LoginCoordinatorImpl
            // The sign-in start event is sent before navigation is attempted.
            coordinator.measurementKit.sendEvent(AnalyticsEvent.PlainEvent("sign_in_phone_start"))
            runSafely(coordinator.navController(), ResultActionHandler(9, configuration))
            Unit
        }
        6 -> {
            val view = bindingDelegates as MainCoordinatorImpl
            view.showFeatureHighlightsIfNeeded()
            Unit
        }
        else -> {
            val resource = value as Resource<Any?>
            val transform = bindingDelegates as (Any?) -> Any?
            // A failing transform turns the result into a failure without data
            try {
                // Each state keeps its own type. For example, Success(3) with a doubling transform
                // gives Success(6). Loading(null) stays Loading(null), because the other states
                // only transform non-null data, while Success passes even null data to the
                // transform.
                when (resource) {
                    is Resource.Loading -> Resource.Loading(resource.data?.let(transform))
                    is Resource.Initial -> Resource.Initial(resource.data?.let(transform))
                    is Resource.Success -> Resource.Success(transform(resource.data))
                    is Resource.Failure -> Resource.Failure(resource.data?.let(transform), resource.error)
                    is Resource.Cancelled -> Resource.Cancelled(resource.data?.let(transform))
                }
            } catch (e: Throwable) {
                Resource.Failure(null, e)
            }
        }
    }
}
