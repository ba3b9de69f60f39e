/*
 * Builds one of ten unrelated values on demand, choosing by index and reading from target. Each
 * branch casts target to the single type it needs, so a target of the wrong type fails with
 * ClassCastException when invoked. Nothing is cached: every call builds its value again from the
 * two fields.
 */
package app.profile

import account.AccountClickHandler
import account.AccountDismissHandler
import app.analytics.AnalyticsEvent
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.profile.ProfileAdapter
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementapp.wallet.TransactionsFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import coroutine.DefaultCoroutineProvider
import app.ui.binding.ListWithButtonBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import loader.ResourceLoader
import navigation.FragmentClickHandler
import placeholder.PlaceholderFactory
import app.measurement.tasks.StringKey
import app.user.VerificationProfileArguments
import app.measurement.viewmodel.PlaybookItem
import app.measurement.viewmodel.PlaybookStepViewModel

/**
 * index picks the branch, and target must match that branch's cast; any index outside 0 through 8,
 * negatives included, falls through to the playbook branch.
 */
class DeferredFactory(@JvmField val index: Int, @JvmField val target: Any) : Function0<Any?> {
    override operator fun invoke(): Any? = when (index) {
        // Never null: when the view model has no stored request state, arguments with a null task
        // identifier are used instead.
        0 ->
            ((target as VerificationViewModel).profileRequestState ?: VerificationProfileArguments(taskIdentifier = null))
        1 ->
            ((target as ProfileAdapter).context.resources.getDimensionPixelSize(2131166044))
        2 -> {
            val fragment = target as SettingsAccountFragment
            // All three handlers are built around the same fragment that the placeholder is
            // created for.
            PlaceholderFactory.create(
                fragment,
                DefaultPlaceholder.Actions(
                    AccountClickHandler(0, fragment),
                    FragmentClickHandler(1, fragment),
                    AccountDismissHandler(0, fragment),
                ),
            )
        }
        3 ->
            ((target as TransactionsFragment).binding as ListWithButtonBinding).transactionsRecyclerViewState
        4 -> {
            // Only the provider's dispatchers are touched; the IO dispatcher is returned.
            (target as DefaultCoroutineProvider).dispatchers
            Dispatchers.IO
        }
        5 ->
            Configuration.computeLazyValue(target as Configuration)
        // The message uses the throwable's toString, so it carries the exception class and its
        // message.
        6 ->
            ("Failed to run foreground service: ${target as Throwable}")
        7 ->
            ("Event ${(target as AnalyticsEvent).name} sent")
        8 -> {
            val loader = target as ResourceLoader
            // invoke itself loads nothing; load runs only when the flow is collected, once per
            // collection, and its single result is emitted.
            suspend { loader.load() }.asFlow()
        }
        else -> {
            val stringRepository = (target as PlaybookStepViewModel).stringRepository
            // Two items in fixed order, each with an image key, a resolved title and text, and
            // false as the last argument.
            listOf(
                PlaybookItem(
                    CommonImageKey.ZenreRixRulesSurvey,
                    stringRepository.resolve(StringKey.PRIZE_DRAW_RULES_POINTS_ACCELERATORS_TITLE),
                    stringRepository.resolve(StringKey.PRIZE_DRAW_RULES_POINTS_ACCELERATORS_TEXT),
                    false,
                ),
                PlaybookItem(
                    CommonImageKey.ZenreRixRulesXp,
                    stringRepository.resolve(StringKey.PRIZE_DRAW_RULES_PRIZE_DRAW_TITLE),
                    stringRepository.resolve(StringKey.PRIZE_DRAW_RULES_PRIZE_DRAW_TEXT),
                    false,
                ),
            )
        }
    }
}
