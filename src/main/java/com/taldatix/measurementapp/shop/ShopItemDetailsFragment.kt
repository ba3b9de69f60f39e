package com.taldatix.measurementapp.shop

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.api2.Localizer
import app.callbacks.FragmentEventHandler
import app.callbacks.StateObserver
import app.prompt.DelegateFragment
import app.shop.GiftCardDetailsFragment
import app.shop.PurchaseCompletedFragment
import app.shop.PurchaseConfirmationFragment
import app.shop.ShopItemDetailsCallbacks
import app.shop.ShopItemDetailsViewModel
import app.store.StoreViewModel
import app.ui.binding.PagerBinding2
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.CallingCodeListener
import dialog.ErrorHandler
import dialog.StyleSheet
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * A shop item and its purchase, in three pages: the item's details, the confirmation and the
 * receipt. The bottom buttons move between the pages; the page is kept in
 * [ShopItemDetailsViewModel], so a recreated screen opens on the same one.
 */
class ShopItemDetailsFragment :
    DelegateFragment<ShopItemDetailsCallbacks>(ShopItemDetailsCallbacks::class, R.layout.shop_item_details_fragment) {

    val stringRepository: Lazy<Localizer> = inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    private val stylesheet: Lazy<StyleSheet> = inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    val errorHandlerLazy: Lazy<ErrorHandler> = inject(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)

    /** Plays the sounds of the screen. */
    val scope: Lazy<CallingCodeListener> = inject(CommonDependency.SOUND_PLAYER, LazyThreadSafetyMode.NONE)

    /** The chosen item and its purchase, shared with the activity. */
    val shopViewModel: Lazy<StoreViewModel> = activityViewModel(qualifier = CommonDependency.SHOP_VIEW_MODEL)

    /** The page shown, shared with the activity. */
    val generatorDelegate: Lazy<ShopItemDetailsViewModel> =
        activityViewModel(qualifier = CommonDependency.SHOP_ITEM_DETAILS_VIEW_MODEL)

    private var binding: PagerBinding2? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = PagerBinding2.bind(view)
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(stringRepository.value)
        binding.setItem(stylesheet.value)
        view.setBackgroundColor(stylesheet.value.color(CommonColorKey.Background))

        binding.viewPager.adapter = PagesAdapter(this)
        // The pages change only through the buttons.
        binding.viewPager.isUserInputEnabled = false

        binding.buttonBack.setTapListener { navigate(-1) }
        binding.buttonNextBuy.setTapListener { navigate(1) }

        val pageObserver = StateObserver(binding, 1, this)
        generatorDelegate.value.page.observe(viewLifecycleOwner) { page ->
            binding.viewPager.setCurrentItem(page.position, true)
            pageObserver(generatorDelegate.value.page, page)
        }
        val purchaseObserver = FragmentEventHandler(1, this)
        shopViewModel.value.purchaseShopItemState.observe(viewLifecycleOwner) { resource ->
            purchaseObserver(shopViewModel.value.purchaseShopItemState, resource)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Moves by [direction] pages. Back from the details closes the screen, and so does forward from
     * the receipt. Forward from the details opens the confirmation, or shows how to unlock a
     * locked item; forward from the confirmation asks the host to authenticate and buy.
     */
    fun navigate(direction: Int) {
        val viewModel = generatorDelegate.value
        val page = viewModel.page.value ?: ShopDetailsPage.INITIAL
        when {
            direction < 0 && page == ShopDetailsPage.INITIAL -> delegate.onShopItemDetailsClosed(this)
            direction > 0 && page == ShopDetailsPage.INITIAL && shopViewModel.value.shopItem?.isLocked == true ->
                delegate.onShopItemDetailsUnlock(this)
            direction > 0 && page == ShopDetailsPage.CONFIRMATION -> delegate.authenticatePurchase(this)
            direction > 0 && page == ShopDetailsPage.DONE -> finishWithResult(RESULT_PURCHASED)
            else -> page.navigate(direction)?.let { viewModel.page.value = it }
        }
    }

    /**
     * Hands [resultCode] to whoever listens for [REQUEST_KEY] and closes the screen.
     */
    fun finishWithResult(resultCode: Int) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_CODE_KEY to resultCode))
        delegate.onShopItemDetailsClosed(this)
    }

    private class PagesAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = ShopDetailsPage.entries.size

        override fun createFragment(position: Int): Fragment = when (ShopDetailsPage.entries[position]) {
            ShopDetailsPage.INITIAL -> GiftCardDetailsFragment()
            ShopDetailsPage.CONFIRMATION -> PurchaseConfirmationFragment()
            ShopDetailsPage.DONE -> PurchaseCompletedFragment()
        }
    }

    companion object {
        const val REQUEST_KEY = "ShopItemDetailsFragment.result"
        const val RESULT_CODE_KEY = "resultCode"

        /** The result of a finished purchase. */
        const val RESULT_PURCHASED = -1
    }
}
