/*
 * Builds the gift-card detail screen from the store item held in the activity-scoped
 * StoreViewModel, so it shows the same item that the other shop screens of this activity read
 * through that shared view model. The view is inflated, the separator is colored from the injected
 * StyleSheet, both text views are set up for links, and only then are the title, body and
 * disclaimer filled in.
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
import app.store.StoreViewModel
import android.text.method.LinkMovementMethod
import android.text.util.Linkify

class GiftCardDetailsFragment : Fragment() {
    private val stylesheetModel by inject<StyleSheet>(CommonDependency.STYLESHEET)
    private val shopModel by activityViewModel<StoreViewModel>(CommonDependency.SHOP_VIEW_MODEL)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentShopGiftcardDetailsBinding.inflate(inflater, container, false)

        // Style colors
        binding.separator.setBackgroundColor(stylesheetModel.color(CommonColorKey.Separator))
        // Web addresses and e-mail addresses in the texts set below become tappable links.
        binding.textViewBody.autoLinkMask = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES
        // The link mask only creates the link spans; without LinkMovementMethod they are drawn but
        // do nothing when tapped.
        binding.textViewBody.movementMethod = LinkMovementMethod.getInstance()
        binding.textViewDisclaimer.autoLinkMask = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES
        binding.textViewDisclaimer.movementMethod = LinkMovementMethod.getInstance()

        // The item is read again each time the view is created, so a recreated view shows whatever
        // item the shared view model holds at that moment.
        val item = shopModel.requireShopItem()

        // Apply values
        binding.title.text = item.item.title
        // Auto-linking is applied when text is set, which is why the masks above must come first.
        // For an item that is not a GiftCardItem, the safe cast yields null and the body stays
        // empty.
        binding.textViewBody.text = (item.item as? GiftCardItem)?.body?.htmlToText()
        binding.textViewDisclaimer.text = (item.item as? GiftCardItem)?.disclaimer?.htmlToText()

        return binding.root
    }
}
