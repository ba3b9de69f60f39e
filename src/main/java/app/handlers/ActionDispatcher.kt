/*
 * Routes many small callbacks through one function object, where kind picks the branch and target
 * is cast to the object that branch acts on. Each branch also casts param to the argument type it
 * expects, so a kind paired with the wrong target or argument fails with ClassCastException at the
 * cast. VoteViewHolder, for example, passes ActionDispatcher(0, this) to its option adapter, so
 * option taps come back here and reach onVote. Most branches return Unit, but kind 3 returns the
 * target's Boolean, kind 7 returns true and the fallback returns a text label.
 */
package app.handlers

import android.view.View
import app.api.PageCursor
import app.cache.ProfileRefreshCallback
import app.configuration.SampleCrashMessage
import app.dashboard.DashboardCoordinatorImpl
import app.devmenu.DevMenuFragment
import app.device.EmulatorDetector
import app.lambdas.ActionDispatchFunction1
import app.resource.Resource
import app.resource.TermsPage
import app.resource.observeWithArgument
import app.shop.ShopNavigationFragment
import app.survey.viewmodel.CallbackResult
import app.ui.binding.WebPageBinding
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.common.view.EmailInputView
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.settings.referral.FriendReferralFragment
import net.jalvovia.LinkRequest

/**
 * A dispatcher used to "bridge" action or callback requests.
 */
class ActionDispatcher(val kind: Int, val target: Any) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        return when (kind) {
            0 -> {
                // The argument is the id of the tapped option.
                val optionIdentifier = param as String
                val holder = target as BaseViewHolder.VoteViewHolder
                // selectedOptionId holds the page identifier set by bind, so onVote receives (page
                // id, option id). A tap before any bind finds null and is dropped.
                holder.selectedOptionId?.let { optionId ->
                    holder.onVote(optionId, optionIdentifier)
                }
                Unit
            }
            1 -> {
                val linkRequest = param as LinkRequest
                // fromIdentifier returns null for a URL that names no known page, and such links
                // are ignored.
                TermsPage.fromIdentifier(linkRequest.url)?.let { destination ->
                    val fragment = target as FriendReferralFragment
                    fragment.delegate.handleLink(fragment, destination)
                }
                Unit
            }
            2 -> {
                val res = param as Resource<*>
                val fragment = target as ShopNavigationFragment
                // On success the branch starts observing the phone confirmation status, with the
                // activity as lifecycle owner and SwitchFunction(2, fragment) as handler. A
                // failure goes to the error handler, and any other Resource state does nothing.
                if (res is Resource.Success<*>) {
                    fragment.shopViewModel.confirmPhoneNumberStatus.observeWithArgument(
                        fragment.requireActivity(),
                        Unit,
                        SwitchFunction(2, fragment)
                    )
                } else if (res is Resource.Failure<*>) {
                    fragment.errorHandler3.value.handle(res.error, fragment.requireActivity())
                }
                Unit
            }
            3 -> {
                val pageIdentifier = param as String
                (target as (String) -> Boolean).invoke(pageIdentifier)
            }
            4 -> {
                // ignore param
                (target as () -> Unit).invoke()
            }
            5 -> {
                val url = param as String
                val binding = (target as WebViewFragment).binding as WebPageBinding
                // An emulator reaches the host machine's localhost at 10.0.2.2.
                val newUrl = if (EmulatorDetector.isEmulator()) {
                    url.replace("localhost", "10.0.2.2")
                } else {
                    url
                }

                binding.webView.loadUrl(newUrl)
            }
            6 -> {
                val linkRequest = param as LinkRequest
                val view = target as EmailInputView

                // Only exact identifier matches act, and a null listener makes both calls no-ops.
                when (linkRequest.url) {
                    TermsPage.Terms.identifier -> view.listener?.onTermsClicked()
                    TermsPage.Privacy.identifier -> view.listener?.onPrivacyClicked()
                }
                Unit
            }
            7 -> {
                // The result marks the survey inactive on the coordinator and reports true.
                when (param as CallbackResult) {
                    is CallbackResult.Done -> {
                        (target as DashboardCoordinatorImpl).surveyState.isSurveyActive = false
                        true
                    }
                }
            }
            8 -> {
                val view = param as View
                (target as DevMenuFragment).configStore.requestAsync(SampleCrashMessage()) { ActionDispatchFunction1(2).invoke(it) }
                Unit
            }
            9 -> {
                val view = param as View
                val fragment = target as LanraLixFragment
                // PageCursor.Last asks the winners screen for its last page.
                fragment.delegate.navigateToZenreRixWinners(fragment, PageCursor.Last)
                Unit
            }
            else -> {
                // The position indexes both names and the item list, so it must be valid for both.
                // Position 0 gives "names[0]: " followed by item 0's title.
                val position = param as Int
                val h = target as ProfileRefreshCallback
                "${h.names[position]}: ${h.getItem(position).title}"
            }
        }
    }

}
