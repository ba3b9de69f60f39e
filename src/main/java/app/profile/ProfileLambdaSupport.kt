package app.profile

import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementapp.common.view.CommonProgressOptionBox
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainViewModel
import com.taldatix.measurementapp.playbook.PlaybookFragment
import com.taldatix.measurementapp.profile.ProfileWizardFragment
import com.taldatix.measurementapp.wallet.TransactionsFragment
import com.taldatix.measurementkit.model.common.Configuration
import app.measurement.viewmodel.PlaybookStepViewModel
import org.lanvibex.model.core.Timestamp
import ui.transactions.WalletViewModel
import app.gamification.reward.Achievement
import app.ui.binding.ListWithButtonBinding
import app.ui.wallet.TransactionsAdapter
import com.taldatix.measurementapp.wallet.items
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.statement.HttpResponse
import org.lanvibex.common.Decimal
import org.lanvibex.model.wallet.CurrencyIdentifier
import reminder.ReminderController
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// The names the profile lambdas (ProfileActions, ProfileClickLambda, DeferredFactory) reach
// their targets by.

/** The button's tap listener. */
internal val CommonButton.clickListener: ((View) -> Unit)?
    get() = tapListener

/** The box's tap listener. */
internal val CommonProgressOptionBox.clickListener: ((View) -> Unit)?
    get() = tapListener

/** Same as [Timestamp.millisecondsSinceEpoch]. */
internal fun Timestamp.getMillisecondsSinceEpoch(): Long = millisecondsSinceEpoch

/** The playbook screen's view model. */
internal fun PlaybookFragment.playbookViewModel(): PlaybookStepViewModel = viewModel

/**
 * The wallet view model of the transactions screen. The screen makes it on first use of its
 * view model, so this is the same instance once the screen has been created.
 */
internal fun TransactionsFragment.transactionsViewModel(): WalletViewModel =
    ViewModelProvider(this)[WalletViewModel::class.java]

/**
 * The navigation drawer of the main screen: the first [DrawerLayout] in its views. The main
 * layout declares none, so this throws IllegalStateException while it has none.
 */
internal val MainActivity.navigationDrawer: DrawerLayout
    get() = findDrawer(window.decorView) ?: throw IllegalStateException("The main screen has no navigation drawer")

private fun findDrawer(view: View): DrawerLayout? {
    if (view is DrawerLayout) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            findDrawer(view.getChildAt(i))?.let { return it }
        }
    }
    return null
}

/** Fetches the app's configuration again (see [MainViewModel.refresh]). */
internal fun MainViewModel.refreshConfiguration() = refresh()

/** The section identifier that opens the profile wizard on the verification profile. */
internal val ProfileWizardFragment.Companion.WIZARD_IDENTIFIER: String
    get() = ProfileWizardFragment.SESSION_ID

/** The value of [Configuration.appTrackingInterval], computed from the configured seconds. */
internal fun Configuration.Companion.computeLazyValue(configuration: Configuration): Duration =
    configuration.appTrackingIntervalSeconds.toDuration(DurationUnit.SECONDS)

/** Evaluates the reminders with the given balance and score changes. */
internal fun ReminderController.publishScores(balances: Map<CurrencyIdentifier, Decimal>, scores: Map<Achievement, Decimal>) =
    evaluateAndPublish(balances, scores)

/** Shows the transactions [viewModel] has loaded in the list, when it has its adapter. */
internal fun ListWithButtonBinding.setViewModel(viewModel: WalletViewModel) {
    val adapter = transactionsRecyclerView.adapter as? TransactionsAdapter ?: return
    viewModel.transactions.value?.data?.let { adapter.items = it }
}

/** Adds response validators to a ktor response validation configuration. */
internal class ResponseValidators(private val config: HttpCallValidatorConfig) {
    /** [validator] runs on every response; it throws to reject one. */
    fun add(validator: suspend (HttpResponse) -> Unit): Boolean {
        config.validateResponse(validator)
        return true
    }
}

/** The response validators of this configuration. */
internal val HttpCallValidatorConfig.validators: ResponseValidators
    get() = ResponseValidators(this)
