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
import html.htmlToText
import app.store.StoreViewModel
import viewstyle.setTextStyle

class GiftCardDetailsFragment : Fragment() {
    private val stylesheetModel by inject<StyleSheet>(CommonDependency.STYLESHEET)
    /**
     * Activity-scoped, so this screen shares the item chosen on the other shop screens.
     */
    private val shopModel by activityViewModel<StoreViewModel>(CommonDependency.SHOP_VIEW_MODEL)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentShopGiftcardDetailsBinding.inflate(inflater, container, false)

        // Style colors
        binding.separator.setBackgroundColor(stylesheetModel.color(CommonColorKey.Separator))
        binding.textViewBody.setTextStyle(1, 2)
        binding.textViewDisclaimer.setTextStyle(1, 2)

        // The item comes from the shared model rather than from fragment arguments.
        val item = shopModel.requireShopItem()

        // Apply values
        binding.title.text = item.item.title
        // For items that are not gift cards, the body and disclaimer are both null, which leaves
        // both views empty.
        binding.textViewBody.text = (item.item as? GiftCardItem)?.body?.htmlToText()
        binding.textViewDisclaimer.text = (item.item as? GiftCardItem)?.disclaimer?.htmlToText()

        return binding.root
    }
}
