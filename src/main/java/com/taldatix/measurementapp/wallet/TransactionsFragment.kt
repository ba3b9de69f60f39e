/*
 * Shows the wallet's transactions as a dialog-styled screen: a title, a balance header, a
 * scrolling list and a close button, all coloured from the injected stylesheet. The wallet view
 * model is shared with the host activity, and its factory is chosen once by reflection over the
 * view model's constructors. onViewCreated builds the list and its adapter, then subscribes to the
 * account and transaction streams. Last, it calls refresh, so the first emissions come from a
 * fresh load. Each transaction update replaces the adapter's items and, if the list is empty,
 * shows the placeholder item.
 */
package com.taldatix.measurementapp.wallet

import app.ui2.setClickListener

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.ui.binding.BooleanBindingBase
import app.ui.binding.ListWithButtonBinding
import di.dependencyContainer
import dialog.ActionEvent
import dialog.StyleSheet
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.prompt.BindingDelegateFragment
import prompt.configureDialogWindow
import prompt.setWindowColors
import recycler.addDivider
import repository.StringRepository
import resource.observeWith
import app.measurement.tasks.StringKey
import ui.transactions.WalletViewModel
import viewmodel.defaultViewModelFactory
import viewmodel.stateViewModelFactory
import app.ui.wallet.BalanceUpdateHandler
import app.ui.wallet.TransactionsAdapter
import app.ui.wallet.TransactionsView
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf

class TransactionsFragment : BindingDelegateFragment<TransactionsView, ViewBinding>(TransactionsView::class)
{

    /**
     * NONE mode builds the lazy value without locking, so it should be first read from one thread,
     * here the main thread.
     */
    private val strings: StringRepository by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    /**
     * Owned by the activity, so the view model and its loaded data outlive this fragment and are
     * reused when it opens again.
     */
    private val viewModel: WalletViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = run {
            // Use the saved-state factory when a constructor of the view model takes a SavedStateHandle first
            val paramType = WalletViewModel::class.constructors.mapNotNull { it.parameters.firstOrNull() }

            // For example, a constructor (SavedStateHandle, repository) picks the saved-state
            // factory; a no-argument constructor has no first parameter, is dropped by mapNotNull,
            // and leads to the fallback.
            if (paramType.isNotEmpty() && paramType.any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }) {
                val factory = ViewModelFactory(CommonDependency.WALLET_VIEW_MODEL, this)
                ({ factory() })
            } else {
                val factory = FallbackViewModelFactory(CommonDependency.WALLET_VIEW_MODEL, this)
                ({ factory() })
            }
        }
    )

    private val stylesheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    /**
     * Built lazily on first use, with this fragment and placeholderOptions() as its parameters.
     */
    private val placeholder: ActionEvent by inject(CommonDependency.PLACEHOLDER, LazyThreadSafetyMode.NONE) {
        parametersOf(this, placeholderOptions())
    }

    /** The screen's placeholder, which shows the loading, empty and error states of the list. */
    internal val stateHandler: ActionEvent get() = placeholder
    /**
     * Item the placeholder shows when the transaction list is empty; its root background follows
     * the stylesheet's Background colour, like the screen's.
     */
    private val transactionsItem = DefaultPlaceholder.ItemView<BooleanBindingBase>(2131558645) { binding ->
        binding.root.setBackgroundColor(stylesheet.getColor(CommonColorKey.Background))
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it must run here rather than
        // in a later callback.
        setStyle(STYLE_NORMAL, 2132083002)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onResume() {
        super.onResume()
        // Runs on each resume, so window settings and navigation bar colour are reapplied after
        // the screen returns to the foreground.
        this.configureDialogWindow()
        setWindowColors(this, stylesheet.getColor(CommonColorKey.NavigationBar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        val adapter = TransactionsAdapter(stylesheet, viewModel)

        // The cast holds because createBinding always inflates a ListWithButtonBinding.
        val binding = getBinding() as ListWithButtonBinding
        binding.root.setBackgroundColor(stylesheet.getColor(CommonColorKey.Background))
        binding.titleText.setFormattedText(StringKey.TRANSACTIONS_TITLE)

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val rv = binding.transactionsRecyclerView
        rv.layoutManager = layoutManager
        rv.adapter = adapter
        rv.addDivider(layoutManager)

        // Close button
        binding.closeButton.let {
            it.setClickListener { dismiss() }
            ColorStateList.valueOf(stylesheet.getColor(CommonColorKey.TextOnSurface)).let {
                colorStateList -> it.imageTintList = colorStateList
            }
        }

        // Observers use the view's lifecycle, so they stop with the view and are not stacked when
        // the view is recreated while the activity-scoped view model lives on.
        viewModel.account.observeWith(viewLifecycleOwner, BalanceUpdateHandler(binding, this))
        viewModel.transactions.observeWith(viewLifecycleOwner) { transactions ->
            val transactionsAdapter = (getBinding() as ListWithButtonBinding).transactionsRecyclerView.adapter as TransactionsAdapter
            transactionsAdapter.items = transactions

            // Only the empty case is handled: a non-empty list fills the adapter but does not
            // reset the placeholder here.
            if (transactions.isEmpty()) {
                placeholder.set(transactionsItem)
            }
        }
        // Opened, the wallet loads its balance and transactions again, so the two agree.
        viewModel.refresh()
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding = ListWithButtonBinding.inflate(inflater)

    class ViewModelFactory(
        private val model: CommonDependency.WALLET_VIEW_MODEL,
        private val fragment: TransactionsFragment
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // Wrapped in a function object so viewModels builds the factory only when the view
            // model is first requested.
            return stateViewModelFactory(dependencyContainer(), fragment, model.type, model, null, null)
        }
    }

    class FallbackViewModelFactory(
        private val model: CommonDependency.WALLET_VIEW_MODEL,
        private val fragment: TransactionsFragment
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // Same as ViewModelFactory, but without the saved-state handle, for view models whose
            // constructors do not take one first.
            return defaultViewModelFactory(dependencyContainer(), fragment, model.type, model, null)
        }
    }
}
