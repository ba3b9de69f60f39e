package com.taldatix.measurementapp.shop

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.GridLayoutManager
import app.attribution.ProviderState
import app.binding.viewBinding
import app.navigation2.BaseDelegateFragment
import app.shop.ShopRouter
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.databinding.FragmentShopBinding
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.ui2.SpacingItemDecoration
import dialog.ActionEvent
import app.store.StoreViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

class ShopFragment : BaseDelegateFragment<ShopRouter>(ShopRouter::class, R.layout.fragment_shop) {
    /**
     * Shared with the activity, so the item chosen here is the one the purchase screens show.
     */
    private val shopViewModel: StoreViewModel by activityViewModel(qualifier = CommonDependency.SHOP_VIEW_MODEL)

    /**
     * Unsynchronized lazy: resolved once on first access, so it must only be read from one thread.
     */
    private val featuresConfig: ProviderState by inject(CommonDependency.FEATURES_CONFIGURATION, LazyThreadSafetyMode.NONE)

    private val binding: FragmentShopBinding by viewBinding(FragmentShopBinding::bind)

    /**
     * Unsynchronized like featuresConfig; the parameters hold this fragment.
     * With it go the container the loading, empty and error states are drawn in.
     */
    private val placeholderViewModel: ActionEvent by inject(CommonDependency.PLACEHOLDER, LazyThreadSafetyMode.NONE) {
        parametersOf(
            this,
            DefaultPlaceholder.PlaceholderOptions(
                callback = { refresh() },
                mainContentProvider = { binding.shopRecyclerView },
                placeholderContainerProvider = { binding.root },
            ),
        )
    }

    private val adapter: ShopAdapter by lazy {
        ShopAdapter(requireContext(), stylesheet, stringRepository) { item -> coordinator().openShopItem(this, item) }
    }

    /** The host that opens the items. */
    fun coordinator(): ShopRouter = delegate

    /** The style sheet the screen is coloured with. */
    private fun colorPalette() = stylesheet

    /** Loads the shop items again. */
    private fun StoreViewModel.performRequest() = this@ShopFragment.refresh()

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
        shopViewModel.shopItems.observe(viewLifecycleOwner) { resource ->
            placeholderViewModel.update(resource, null, false, binding.swipeRefresh)
            loadShopItems()
        }
        loadShopItems()
        // A purchase took coins: back on the list, the balance and the items' locks are loaded again.
        setFragmentResultListener(ShopItemDetailsFragment.REQUEST_KEY) { _, _ -> refresh() }
    }

    /** Loads the shop and the top bar's balance again, as a pull on the list does. */
    fun refresh() {
        navigationViewModel.refresh()
        shopViewModel.refresh()
    }

    private fun loadShopItems() {
        // With no data yet, the adapter gets an empty list instead of keeping earlier items.
        val items = shopViewModel.shopItems.value?.data ?: emptyList()

        adapter.setItems(items)
    }
}
