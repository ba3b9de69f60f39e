/*
 * Turns a prize draw summary into RecyclerView rows and binds them. The update method flattens the
 * summary into ZenreRixItem rows, diffs them against the rows already shown and dispatches the
 * changes. The adapter then maps each row to a ViewType, and findBinder supplies the binder that
 * draws it using styleSheet and stringRepository. playerUUID and countryCode are read only while
 * update builds rows, so set them before calling update. Changing them later leaves the existing
 * rows as they are. Winner rows inside a group card are rebuilt only when the card's current child
 * tags differ from the row's winners.
 */
package app.action

import app.api2.Localizer
import app.attribution.ProviderState
import app.gamification.reward.describeReward
import app.measurement.tasks.StringKey
import app.ui.binding.CardLayoutBinding
import app.ui.binding.CardTextBinding3
import app.ui.binding.ContainerBinding
import app.ui.binding.ItemPrizeRewardedUserBinding
import app.ui2.BindingViewHolder
import app.ui2.ViewTypeAdapter
import app.ui2.ViewTypeBinder
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementkit.model.reward.PrizeLevel
import com.taldatix.measurementkit.model.user.Gender
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import java.util.Locale
import kotlin.reflect.KClass
import kotlin.text.Regex
import androidx.recyclerview.widget.DiffUtil
import app.lifecycle.util.countryCodeToFlag
import com.taldatix.measurementkit.model.reward.ZenreRixSummary
import dialog.ListDiffCallback
import format.DateFormatter
import format.DateStyle
import format.SerialLocale
import org.lanvibex.common.UUID
import org.lanvibex.model.core.TimeZone

/**
 * onReferralWinClick runs when the referral button of any group card is tapped, and
 * featuresConfiguration.isReady decides whether that button is visible.
 */
internal class ZenreRixAdapter(
    private val styleSheet: StyleSheet,
    private val stringRepository: Localizer,
    private val featuresConfiguration: ProviderState,
    private val onReferralWinClick: () -> Unit
) : ViewTypeAdapter<ZenreRixAdapter.ViewType, ZenreRixItem>(ViewType::class) {

    /** One view type per kind of row; the ordinal is the RecyclerView view type. */
    enum class ViewType {
        GROUP,
        DATE_HEADER,
        SPACER,
    }

    /**
     * Holds the rows currently shown. getItemCount, itemAt and viewTypeAt all read it, and only
     * update replaces its contents.
     */
    internal val items = arrayListOf<ZenreRixItem>()

    /** The texts the rows show. */
    internal val strings: Localizer
        get() = stringRepository

    /** The user's uuid, whose rows are marked as the user's; null marks none. */
    var playerUUID: UUID? = null

    /** The user's country code, shown as a flag before the draw's date; null shows no flag. */
    var countryCode: String? = null

    /**
     * Shows the draw and its winners of [summary]: a date header, then per prize level that has a
     * pool in the draw (Platinum first) a spacer and the level's winners, each winner without a
     * referee followed by the winners they referred, and a closing spacer. Null shows nothing.
     */
    fun update(summary: ZenreRixSummary?) {
        val newItems = ArrayList<ZenreRixItem>()
        if (summary != null) {
            val zenreRix = summary.zenreRix
            // Uses the device's default locale and current time zone, so the same draw can show a
            // different date text on another device.
            val date = DateFormatter(SerialLocale(Locale.getDefault()), TimeZone.current(), DateStyle.Medium, DateStyle.Short)
                .format(zenreRix.timestamp)
            // With no country code the flag is empty, but the header still puts its two separating
            // spaces before the date.
            val flag = countryCode?.let { countryCodeToFlag(it) } ?: ""
            newItems.add(ZenreRixItem.DateHeader(flag, stringRepository.format(StringKey.PRIZE_DRAW_EVENT_DESCRIPTION, date)))
            // Levels keep this fixed order, and a level with no pool in the draw is dropped, so
            // Unknown never gets a card. For example, pools for Gold and Bronze give: header,
            // spacer, Gold card, spacer, Bronze card, spacer.
            val levels = listOf(PrizeLevel.Platinum, PrizeLevel.Gold, PrizeLevel.Silver, PrizeLevel.Bronze)
                .filter { level -> zenreRix.pools.any { it.level == level } }
            for (level in levels) {
                newItems.add(ZenreRixItem.SpacerItem)
                // Sorts by user name. compareValues puts winners with a null name before named
                // ones.
                val levelWinners = summary.winners.filter { it.level == level }.sortedWith(WinnerNameComparator())
                // Each winner without a referee is followed by the winners whose referee uuid is
                // theirs. For example, Ann, Bea (referee Cy) and Cy become Ann, Cy, Bea. A winner
                // whose referee is not a referee-less winner of this level does not appear.
                val ordered = levelWinners.filter { it.referee == null }.flatMap { winner ->
                    listOf(winner) + levelWinners.filter { it.referee?.uuid == winner.user.uuid }
                }
                // The winner list is copied, and playerUUID is captured now, so later changes to
                // playerUUID need another update.
                newItems.add(ZenreRixItem.GroupItem(ArrayList(ordered), playerUUID, level))
            }
            newItems.add(ZenreRixItem.SpacerItem)
        }
        // Computed before the list is replaced, as the callback reads the old items.
        val diff = DiffUtil.calculateDiff(ListDiffCallback(items, newItems, { a, b -> a.isSameKind(b) }, { a, b -> a == b }))
        // The list is replaced before dispatching because the notifications make the RecyclerView
        // read the new rows by position.
        items.clear()
        items.addAll(newItems)
        diff.dispatchUpdatesTo(this)
    }

    /** A failed load shows no rows; the screen shows the error. */
    fun update(error: Throwable) {
        // Clears all rows and animates their removal; the error itself is not used.
        update(null as ZenreRixSummary?)
    }

    override fun getItemCount() = items.size
    override fun itemAt(position: Int) = items[position]

    /**
     * The when is exhaustive over the sealed ZenreRixItem, so a new row kind must be added here.
     */
    override fun viewTypeAt(position: Int): ViewType {
        return when (items[position]) {
            is ZenreRixItem.GroupItem -> ViewType.GROUP
            is ZenreRixItem.DateHeader -> ViewType.DATE_HEADER
            is ZenreRixItem.SpacerItem -> ViewType.SPACER
        }
    }

    /**
     * Builds a new binder on each call.
     */
    override fun findBinder(viewType: ViewType): ViewTypeBinder<*, *> {
        return when (viewType) {
            ViewType.GROUP -> GroupDelegate()
            ViewType.DATE_HEADER -> DateHeaderDelegate()
            ViewType.SPACER -> SpacerDelegate(ContainerBinding::class, ZenreRixItem.SpacerItem::class)
        }
    }

    /**
     * Spacer rows are an empty container and bind no data.
     */
    inner class SpacerDelegate(bindingClass: KClass<ContainerBinding>, dataClass: KClass<ZenreRixItem.SpacerItem>) : ViewTypeBinder<ContainerBinding, ZenreRixItem.SpacerItem>(bindingClass, dataClass) {
        override fun bindItem(holder: BindingViewHolder<ContainerBinding>, data: ZenreRixItem.SpacerItem) {}
        override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup) = ContainerBinding.inflate(inflater, parent, false)
    }

    inner class GroupDelegate : ViewTypeBinder<CardLayoutBinding, ZenreRixItem.GroupItem>(CardLayoutBinding::class, ZenreRixItem.GroupItem::class) {
        override fun bindItem(holder: BindingViewHolder<CardLayoutBinding>, data: ZenreRixItem.GroupItem) {
            val binding = holder.binding
            // The ribbon is made visible on every bind because a reused holder may have hidden it
            // for an Unknown level.
            with(binding.ribbon) {
                isVisible = true
                text = data.level.title(stringRepository)
            }
            binding.card.setCardBackgroundColor(styleSheet.resolveNormalColor(CommonColorKey.CardBackground))
            binding.card.setStrokeColor(ColorStateList.valueOf(styleSheet.resolveNormalColor(CommonColorKey.Separator)))
            // Each known level sets both the ribbon background and its text type from the style
            // sheet.
            when (data.level) {
                PrizeLevel.Bronze -> {
                    binding.ribbon.background = styleSheet.resolveDefaultStyle(CommonImageKey.RibbonBronze).drawable
                    binding.ribbon.type = CommonText.TextType.OnBronze
                }
                PrizeLevel.Silver -> {
                    binding.ribbon.background = styleSheet.resolveDefaultStyle(CommonImageKey.RibbonSilver).drawable
                    binding.ribbon.type = CommonText.TextType.OnSilver
                }
                PrizeLevel.Gold -> {
                    binding.ribbon.background = styleSheet.resolveDefaultStyle(CommonImageKey.RibbonGold).drawable
                    binding.ribbon.type = CommonText.TextType.OnGold
                }
                PrizeLevel.Platinum -> {
                    binding.ribbon.background = styleSheet.resolveDefaultStyle(CommonImageKey.RibbonPlatinum).drawable
                    binding.ribbon.type = CommonText.TextType.OnPlatinum
                }
                // Unknown only hides the ribbon and leaves its background and type as they were.
                PrizeLevel.Unknown -> {
                    binding.ribbon.isGone = true
                }
            }

            // Add or update rewardedUsers
            val container = binding.items
            // Child views are rebuilt only when these Pair tags are unequal to data.rewardedUsers;
            // when they match, the existing winner rows are kept as they are.
            val existingWinnerViews = container.children.toList().map { it.tag }.filterIsInstance<Pair<*, *>>()
            val shouldUpdate = !(existingWinnerViews == data.rewardedUsers)
            if (shouldUpdate) {
                // Rows are rebuilt from scratch, one inflated row per winner in list order.
                container.removeAllViews()
                for (winner in data.rewardedUsers) {
                    // Inflated unattached so that the row can be filled before it is added to the
                    // container.
                    val itemBinding = ItemPrizeRewardedUserBinding.inflate(LayoutInflater.from(binding.root.context), container, false)
                    val view = itemBinding.root
                    val referralLabel = itemBinding.friendReferralLabel
                    val labelContainer = itemBinding.labelCard
                    val name = itemBinding.rewardedUserName
                    val reward = itemBinding.rewardedUserCredits
                    val avatar = itemBinding.rewardedUserImage

                    // Avatar
                    avatar.setImageDrawable(styleSheet.resolveDefaultStyle(when (winner.user.gender) {
                        Gender.Male -> CommonImageKey.MaleAvatar
                        Gender.Female -> CommonImageKey.FemaleAvatar
                        else -> CommonImageKey.Avatar
                    }).drawable)

                    // Content
                    view.tag = winner
                    val isPlayer = winner.user.uuid == data.playerUUID
                    // The player's own row uses the larger header font for both name and reward.
                    name.font = (if (isPlayer) CommonFontKey.HeaderSmall else CommonFontKey.TitleSmall)
                    reward.font = (if (isPlayer) CommonFontKey.HeaderSmall else CommonFontKey.TitleSmall)
                    val userName = winner.user.name
                    val postalCode = winner.user.postalCode
                    // Whitespace is stripped and letters are uppercased in the root locale, so
                    // "ab1 2cd" becomes "AB12CD" whatever the device language.
                    val normalizedPostalCode = postalCode?.replace(Regex("\\s"), "")?.uppercase(Locale.ROOT)
                    // For example, Ann with postal code "ab1 2cd" who is the player shows "Ann
                    // (AB12CD) (" followed by the localized you text and ")". A null name falls
                    // back to the anonymous title.
                    name.text = (userName ?: stringRepository.format(StringKey.ANONYMOUS_USERNAME_TITLE)) +
                            (if (normalizedPostalCode != null) " ($normalizedPostalCode)" else "") +
                            (if (isPlayer) " (${stringRepository.format(StringKey.PRIZE_DRAW_WINNER_YOU)})" else "")
                    reward.text = winner.reward.describeReward(localizer = stringRepository, detailed = true)
                    // Only winners who have a referee get the friend referral label.
                    if (winner.referee != null) {
                        labelContainer.setCardBackgroundColor(styleSheet.resolveNormalColor(CommonColorKey.OptionBackgroundSelected))
                        labelContainer.isVisible = true
                        referralLabel.setFormattedText(StringKey.FRIEND_REFERRAL_WINNER_LABEL)
                    } else {
                        labelContainer.isGone = true
                    }

                    // Add to content
                    container.addView(view)
                }
            }

            // Update friend referral
            if (data.rewardedUsers.isNotEmpty()) {
                // The tap listener and button visibility are set again on every bind, so a reused
                // holder shows the current feature state.
                binding.winnerContainer.isVisible = true
                binding.referralButton.setFormattedText(StringKey.PRIZE_DRAW_FRIEND_REFERRAL_BUTTON)
                binding.referralButton.tapListener = { onReferralWinClick() }
                binding.referralButton.isVisible = this@ZenreRixAdapter.featuresConfiguration.isReady
                binding.emptyText.isGone = true
            } else {
                binding.winnerContainer.isGone = true
                binding.emptyText.isVisible = true
                binding.emptyText.text = stringRepository.format(StringKey.PRIZE_DRAW_NO_WINNERS_PLACEHOLDER)
            }
        }

        override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup) = CardLayoutBinding.inflate(inflater, parent, false)
    }

    inner class DateHeaderDelegate : ViewTypeBinder<CardTextBinding3, ZenreRixItem.DateHeader>(CardTextBinding3::class, ZenreRixItem.DateHeader::class) {
        override fun bindItem(holder: BindingViewHolder<CardTextBinding3>, data: ZenreRixItem.DateHeader) {
            val binding = holder.binding
            // Two spaces separate the flag from the date.
            binding.title.text = "${data.flag}  ${data.date}"
            val color = styleSheet.resolveNormalColor(CommonColorKey.CardBackground)
            binding.card.setCardBackgroundColor(color)
            binding.card.setStrokeColor(ColorStateList.valueOf(styleSheet.resolveNormalColor(CommonColorKey.Separator)))
        }

        override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup) = CardTextBinding3.inflate(inflater, parent, false)
    }
}
