package app.ui.settings

import androidx.lifecycle.ViewModelProvider
import com.taldatix.measurementapp.wallet.TransactionsFragment
import dialog.ActionEvent
import ui.transactions.WalletViewModel

/**
 * The action of a screen's placeholder (its retry button), chosen by [kind]: 1 loads the wallet
 * of the transactions screen [target] again.
 */
class EventLogger(private val kind: Int, private val target: Any) : (ActionEvent) -> Unit {
    override fun invoke(placeholder: ActionEvent) {
        when (kind) {
            1 -> {
                // The screen has made its view model by the time its placeholder shows, so this
                // finds that one.
                ViewModelProvider((target as TransactionsFragment).requireActivity())[WalletViewModel::class.java].refresh()
            }
            else -> throw IllegalArgumentException("Unknown placeholder action $kind")
        }
    }
}
