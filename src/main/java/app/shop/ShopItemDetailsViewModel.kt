package app.shop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.taldatix.measurementapp.shop.ShopDetailsPage

/**
 * The page the shop item details show (the item, the confirmation, done). It is kept in the saved
 * state, so a recreated screen opens on the same page.
 */
class ShopItemDetailsViewModel(state: SavedStateHandle) : ViewModel() {
    val page: MutableLiveData<ShopDetailsPage> = state.getLiveData("page", ShopDetailsPage.INITIAL)
}
