/*
 * A lifecycle listener that is also handed the transactions fragment to attach to.
 */
package app.ui.wallet

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.wallet.TransactionsFragment

interface TransactionsView : LifecycleEventListener {
    fun attachTransactions(transactionsFragment: TransactionsFragment)
}
