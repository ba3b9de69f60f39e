/*
 * Builds the screen shown after a purchase from the item held in the activity-scoped
 * StoreViewModel that the shop screens share. Colors come from the injected StyleSheet. The title
 * and body are localized strings from the Localizer, with the item's title placed in the body, and
 * a gift card's disclaimer appears below them.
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

class PurchaseCompletedFragment : Fragment() {
    private val stringsModel by inject<Localizer>(CommonDependency.STRING_REPOSITORY)
    private val stylesheetModel by inject<StyleSheet>(CommonDependency.STYLESHEET)
    private val shopModel by activityViewModel<StoreViewModel>(CommonDependency.SHOP_VIEW_MODEL)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentShopPurchaseCompletedBinding.inflate(inflater, container, false)

        // Style colors
        binding.separator.setBackgroundColor(stylesheetModel.color(CommonColorKey.Separator))
        // Here the disclaimer is also drawn in the secondary text color, not just the separator.
        binding.textViewDisclaimer.setTextColor(stylesheetModel.color(CommonColorKey.SecondaryText))

        val item = shopModel.requireShopItem()

        binding.title.text = stringsModel.format(StringKey.PURCHASE_COMPLETED_TITLE)
        // The item's title is passed as the format argument of the completed-body string.
        binding.textViewBody.text = stringsModel.format(StringKey.PURCHASE_COMPLETED_BODY, item.item.title)
        // trim removes whitespace left at the ends by the HTML conversion. Items that are not a
        // GiftCardItem give null and leave the disclaimer empty.
        binding.textViewDisclaimer.text = (item.item as? GiftCardItem)?.disclaimer?.htmlToText()?.trim()

        return binding.root
    }
}
