/*
 * Writes an account's balance into the subtitle of a list-with-button layout once a resource load
 * succeeds, and colours it by the balance's sign. The handler is a two-argument function that
 * takes a LiveData and a Resource, and it ignores the LiveData. The colour comes from the style
 * sheet fetched from the global Koin context.
 */
package app.ui.wallet

import androidx.lifecycle.LiveData
import app.resource.Resource
import app.ui.binding.ListWithButtonBinding
import com.taldatix.measurementapp.wallet.TransactionsFragment
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import org.lanvibex.model.gamification.DescriptionStyle
import org.lanvibex.model.wallet.Account

class BalanceUpdateHandler(val binding : ListWithButtonBinding, val fragment : TransactionsFragment) :
    Function2<H_2, Resource<*>, Unit> {

    override fun invoke(p1: H_2, p2: Resource<*>) {
        // Any non-success resource leaves the subtitle as it is.
        if (p2 !is Resource.Success)
            return

        (p2.data as Account).let {
            val priceString = it.currency.priceString(it.balance, true, false, DescriptionStyle.Full)
            // A zero balance counts as positive, because only a negative signum picks the negative
            // colour.
            val colorKey = if (it.balance.signum < 0) CommonColorKey.Negative else CommonColorKey.Positive
            binding.subtitleText.apply {
                text = priceString
                setTextColor(fragment.stylesheet.l(colorKey))
            }
        }
    }
}

private typealias H_2 = LiveData<*>

private fun dialog.StyleSheet.l(key: CommonColorKey): Int = color(key)

/** The app's style sheet, which the fragment shows its texts with. */
private val TransactionsFragment.stylesheet: dialog.StyleSheet
    get() = org.koin.core.context.GlobalContext.get().get(com.taldatix.measurementapp.common.CommonDependency.STYLESHEET)
