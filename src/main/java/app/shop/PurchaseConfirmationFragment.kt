/*
 * Builds the confirmation screen for a purchase from the item held in the activity-scoped
 * StoreViewModel shared across the shop screens. It shows a localized title and a prompt naming
 * the item and its price, followed by the gift card's disclaimer when the item is one. Only the
 * separator takes a color from the injected StyleSheet.
 */
package app.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.store.GiftCardItem
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import app.lifecycle.util.htmlToText
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.api2.Localizer
import app.store.StoreViewModel
import app.measurement.tasks.StringKey

class PurchaseConfirmationFragment : Fragment() {
    private val stringsModel by inject<Localizer>(CommonDependency.STRING_REPOSITORY)
    private val stylesheetModel by inject<StyleSheet>(CommonDependency.STYLESHEET)
    private val shopModel by activityViewModel<StoreViewModel>(CommonDependency.SHOP_VIEW_MODEL)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentShopPurchaseConfirmationBinding.inflate(inflater, container, false)

        // Style colors
        binding.separator.setBackgroundColor(stylesheetModel.color(CommonColorKey.Separator))

        val item = shopModel.requireShopItem()

        binding.title.text = stringsModel.format(StringKey.PURCHASE_CONFIRMATION_TITLE)
        // The prompt string gets two arguments in this order: the item's title, then its price
        // formatted by the item's currency.
        binding.prompt.text = stringsModel.format(StringKey.PURCHASE_CONFIRMATION_PROMPT, item.item.title, item.currency.priceString(item.price, true))
        // If the item is not a GiftCardItem, the cast gives null and the disclaimer shows empty.
        // Otherwise the converted HTML is trimmed at both ends.
        binding.disclaimer.text = (item.item as? GiftCardItem)?.disclaimer?.htmlToText()?.trim()

        return binding.root
    }
}
