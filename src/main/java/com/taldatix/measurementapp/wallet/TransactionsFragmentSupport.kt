package com.taldatix.measurementapp.wallet

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.prompt.BindingDelegateFragment
import app.ui.binding.ListWithButtonBinding
import app.ui.settings.EventLogger
import ui.transactions.TransactionInfo
import app.ui.wallet.TransactionsAdapter
import com.taldatix.measurementapp.app.DefaultPlaceholder
import dialog.ActionEvent

/** The screen's view binding. */
internal fun BindingDelegateFragment<*, *>.getBinding(): ViewBinding = binding

/**
 * The placeholder of the transactions screen: it covers the list, and its retry button loads the
 * wallet again.
 */
internal fun TransactionsFragment.placeholderOptions() = DefaultPlaceholder.PlaceholderOptions(
    callback = EventLogger(1, this),
    mainContentProvider = { (getBinding() as ListWithButtonBinding).transactionsRecyclerView },
    placeholderContainerProvider = { getBinding().root as ViewGroup },
)

/** Shows [item] in the placeholder, when it is the app's placeholder. */
internal fun ActionEvent.set(item: DefaultPlaceholder.ItemView<*>) {
    (this as? DefaultPlaceholder)?.showItem(item)
}

/**
 * The transactions the list shows: the adapter reads them from the view model, so setting them
 * redraws the list.
 */
internal var TransactionsAdapter.items: List<TransactionInfo>?
    get() = model.transactions.value?.value
    @SuppressLint("NotifyDataSetChanged")
    set(@Suppress("UNUSED_PARAMETER") value) {
        notifyDataSetChanged()
    }
