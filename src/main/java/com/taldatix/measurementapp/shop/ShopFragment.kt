package com.taldatix.measurementapp.shop

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import app.prompt.BaseFragment
import bindingdelegate.viewBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import config.FeaturesConfiguration
import databinding.FragmentShopBinding
import decoration.SpacingItemDecoration
import livedata.genericData
import livedata.observeAfterRequest
import owners.ActivityCreationExtrasProducer
import owners.ActivityStoreOwnerProducer
import producers.ShopAdapterProducer
import producers.StateViewModelFactoryProducer
import providers.ViewModelFactoryProducer
import shopui.PlaceholderParameters
import shopui.ShopFragmentArgs
import ui.PlaceholderViewModel
import viewmodels.ShopViewModel
import kotlin.reflect.typeOf

class ShopFragment : BaseFragment<ShopFragmentArgs>(ShopFragmentArgs::class, 2131558481) {
    private val shopViewModel: ShopViewModel by ViewModelLazy(
        ShopViewModel::class,
        ActivityStoreOwnerProducer(this),
        // The factory depends on whether a constructor takes a SavedStateHandle as its first parameter
        if (
            ShopViewModel::class.constructors
                .mapNotNull { it.parameters.firstOrNull() }
                .any { P8.e_2.a(it.type, typeOf<SavedStateHandle>()) }
        ) {
            StateViewModelFactoryProducer(3, ShopActivityViewModelFactory(CommonDependency.SHOP_VIEW_MODEL, this))
        } else {
            ViewModelFactoryProducer(2, ShopActivityDelegateFactory(CommonDependency.SHOP_VIEW_MODEL, this))
        },
        ActivityCreationExtrasProducer(0, this),
    )

    /**
     * Unsynchronized lazy: resolved once on first access, so it must only be read from one thread.
     */
    private val featuresConfig: FeaturesConfiguration by lazy(LazyThreadSafetyMode.NONE) {
        ub.a_2.a(this).a.c().a(CommonDependency.FEATURES_CONFIGURATION, FeaturesConfiguration::class, null)
    }

    private val binding: FragmentShopBinding by viewBinding(FragmentShopBinding::bind)

    /**
     * Unsynchronized like featuresConfig; the parameters hold this fragment.
     */
    private val placeholderViewModel: PlaceholderViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ub.a_2.a(this).a.c().a(CommonDependency.PLACEHOLDER, PlaceholderViewModel::class, PlaceholderParameters(0, this))
    }

    private val adapter: ShopAdapter by lazy(ShopAdapterProducer(2, this))

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            root.setBackgroundColor(colorPalette().color(CommonColorKey.Background))
            swipeRefresh.apply {
                // Pull to refresh was executed
                setOnRefreshListener { shopViewModel.performRequest() }
                setColorSchemeColors(colorPalette().primaryColor(), colorPalette().secondaryColor())
                setProgressBackgroundColorSchemeColor(colorPalette().color(CommonColorKey.SecondaryBackground))
            }
            val gridLayoutManager =
                GridLayoutManager(view.context, 2).apply {
                    spanSizeLookup =
                        object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // Item cells take one of the two columns, so two items share a
                                // row.
                                return if (this@ShopFragment.adapter.getItemViewType(position) == ShopAdapter.ViewType.Item.ordinal) {
                                    1
                                } else {
                                    2 // Every other row spans the full width
                                }
                            }
                        }
                }
            shopRecyclerView.apply {
                layoutManager = gridLayoutManager
                // The resource dimension is converted to whole pixels before being used as item
                // spacing.
                addItemDecoration(SpacingItemDecoration(this@ShopFragment.resources.getDimensionPixelSize(2131166047)))
                adapter = this@ShopFragment.adapter
            }
            // Read once per view creation; a later configuration change is not reflected until the
            // view is rebuilt.
            placeholder.isVisible = featuresConfig.isPlaceholderPresent
        }

        // Reloads on each update the observer delivers; the direct call below fills the list from
        // data already held, so a recreated view shows items without waiting for the next update.
        shopViewModel.rels.observeAfterRequest(viewLifecycleOwner) { loadShopItems() }
        loadShopItems()
    }

    private fun loadShopItems() {
        // With no data yet, the adapter gets an empty list instead of keeping earlier items.
        val items = shopViewModel.rels.genericData?.data ?: emptyList()

        adapter.setItems(items)
    }

    class ShopActivityViewModelFactory(
        val model: CommonDependency.SHOP_VIEW_MODEL,
        val fragment: ShopFragment,
    ) : () -> Any {
        override fun invoke(): Any {
            // Resolves against the host activity, so this must only run while the fragment is
            // attached to an AppCompatActivity; otherwise it throws IllegalStateException.
            val activity =
                fragment.activity as? AppCompatActivity
                    ?: throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
            return zb.b_2.a(Nb.a_2.a(), activity, model.type, model, null, null)
        }
    }

    class ShopActivityDelegateFactory(
        val model: CommonDependency.SHOP_VIEW_MODEL,
        val fragment: ShopFragment,
    ) : () -> Any {
        override fun invoke(): Any {
            // Same precondition as ShopActivityViewModelFactory: attached to an AppCompatActivity,
            // or IllegalStateException.
            val activity =
                fragment.activity as? AppCompatActivity
                    ?: throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
            return zb.a_2.a(Nb.a_2.a(), activity, model.type, model, null)
        }
    }
}
