/*
 * Handles a single-argument callback chosen by kind, casting target and p1 to what that kind
 * expects. The kinds cover view clicks and mapping account transactions to display rows. Others
 * load the profile resource while reusing an existing load, or cancel a byte channel on failure.
 * The last maps lifecycle events onto a token's state.
 */
package app.action

import android.view.View
import androidx.lifecycle.Lifecycle
import app.callbacks.SettingsAccountListener
import format.DateFormatter
import format.DateStyle
import format.SerialLocale
import app.api2.Localizer
import app.resource.LifecycleToken
import app.resource.Resource
import app.resource.describeEvent
import app.resource.loadResource
import app.resource.observeResource
import app.measurement.tasks.StringKey
import ui.transactions.TransactionInfo
import com.taldatix.measurementapp.common.view.AccountCategoryInfoView
import com.taldatix.measurementapp.common.view.PhoneInputView
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.wallet.AccountTransaction
import java.util.Locale
import app.callbacks.ResultHandler
import app.resource.LiveResource
import app.resource.state
import com.taldatix.measurementkit.model.user.ProfileResponse
import io.ktor.utils.io.ByteChannel

class ViewActionHandler(val kind: Int, val target: Any) : (Any?) -> Any? {
    /** The close button of the winners screen [fragment]. */
    constructor(fragment: ZenreRixWinnersFragment) : this(0, fragment)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // The clicked view is cast only to check its type; the effect matches the
            // LazySupplier's kind 0, but this kind takes a view argument.
            p1 as View
            val fragment = target as ZenreRixWinnersFragment
            fragment.delegate.onWinnersClosed(fragment)
            Unit
        }
        1 -> {
            (p1 as List<AccountTransaction>).map { transaction ->
                val localizer = target as Localizer
                // Dates use the device's default locale and time zone, read again for each
                // transaction.
                val formatter = DateFormatter(SerialLocale(Locale.getDefault()), TimeZone.systemDefault(), DateStyle.Medium, DateStyle.None)
                // The unknown-transaction text is used when the transaction has no event or its
                // description is null.
                val title = transaction.event?.describeEvent(localizer) ?: localizer.format(StringKey.UNKNOWN_TRANSACTION)
                TransactionInfo(
                    title,
                    formatter.format(Timestamp(transaction.timeMsSince1970)),
                    transaction.amount,
                    transaction.currency
                )
            }
        }
        2 -> {
            p1 as View
            val fragment = target as SettingsAccountFragment
            val resource = fragment.accountViewModel.profileState
            val owner = fragment.viewLifecycleOwner
            // Every state update is passed to the fragment's ResultHandler with kind 0, and the
            // lambda returns Unit.
            val onUpdate = { r: LiveResource<Unit, ProfileResponse>, s: Resource<ProfileResponse> -> ResultHandler(0, fragment).invoke(r, s); Unit }
            val argument = Unit
            val state = resource.state
            // Reuse a finished or running load for the same argument, otherwise start a new one
            if (state is Resource.Loaded && argument == resource.argument) {
                onUpdate.invoke(resource, state)
            } else if (state is Resource.Loading<*> && argument == resource.argument) {
                observeResource(resource, owner, onUpdate)
            } else {
                loadResource(resource, owner, argument, onUpdate)
            }
            // Returns Unit, the same argument used for the load.
            argument
        }
        3 -> {
            val cause = p1 as Throwable?
            if (cause != null) {
                val channel = target as ByteChannel
                if (!channel.isClosedForWrite) {
                    channel.cancel(cause)
                }
            }
            Unit
        }
        4 -> {
            (target as AccountCategoryInfoView).listener?.onClear()
        }
        5 -> {
            p1 as View
            (target as PhoneInputView).listener?.onCountryRequested()
            Unit
        }
        else -> {
            val token = target as LifecycleToken
            // ON_START activates and ON_STOP deactivates the token, ON_DESTROY removes it, and
            // every other event is ignored.
            when (p1 as Lifecycle.Event) {
                Lifecycle.Event.ON_START -> token.onStateChanged(token, LifecycleToken.State.Activated)
                Lifecycle.Event.ON_STOP -> token.onStateChanged(token, LifecycleToken.State.Deactivated)
                Lifecycle.Event.ON_DESTROY -> token.remove()
                else -> {}
            }
            Unit
        }
    }
}
