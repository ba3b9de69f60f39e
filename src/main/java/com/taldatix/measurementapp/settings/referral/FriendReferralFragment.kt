/*
 * Fills the friend-referral settings screen once its view exists: it sets the banner and title,
 * wires the send and referrals buttons, and shows or hides two prize cards. The configuration is
 * read once from ConfigurationHolder and drives both cards. The referrer card appears only when
 * that configuration is present and isReferralZenreRixEnabled is true. The referee card appears
 * only when refereeRewards is not empty. Both cards get their rows from createRewardView, and the
 * terms text is parsed as HTML and made linkable.
 */
package com.taldatix.measurementapp.settings.referral

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import app.actions.FragmentAction
import app.api2.Localizer
import app.binding.viewBindingProperty
import app.callbacks.SettingsBaseFragment
import app.lifecycle.util.dpToPx
import app.lifecycle.util.linkifyText
import app.links.LinkAction
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.ConfigurationHolder
import app.referral.friend.FriendReferralCallbacks
import app.referral.friend.FriendReferralView
import app.gamification.reward.describeReward
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementapp.databinding.FragmentFriendReferralBinding
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.AppConfiguration
import dialog.StyleSheet
import org.lanvibex.model.wallet.CurrencyIdentifier
import app.measurement.StyleImage
import app.measurement.imageKeyOf
import kotlin.collections.emptyList
import org.koin.android.ext.android.inject

class FriendReferralFragment : SettingsBaseFragment<FriendReferralView>(FriendReferralView::class, R.layout.fragment_friend_referral) {

    /**
     * ViewBinder supplies the bind step for this delegate, turning the fragment's view into its
     * generated binding.
     */
    private val binding by viewBindingProperty(ViewBinder)

    /**
     * Both injections use LazyThreadSafetyMode.NONE, so they must first be read on a single
     * thread; here that read happens in onViewCreated.
     */
    private val user: AppConfiguration by inject(CommonDependency.APP_CONFIGURATION, LazyThreadSafetyMode.NONE)



    private val configuration: ConfigurationHolder by inject(CommonDependency.CONFIGURATION_CONTAINER, LazyThreadSafetyMode.NONE)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            iconView.setImageDrawable(stylesheet.image(CommonImageKey.ReferralsBanner).drawable)
            captionText.setFormattedText(StringKey.INVITE_FRIEND_TITLE)

            // A null configuration falls back to an empty reward list and hides the referrer card
            // below.
            val config = configuration.getConfiguration()
            val rewards = config?.refereeRewards ?: emptyList()
            val appName = user.getAppName()

            primaryButton.apply {
                setFormattedText(StringKey.INVITE_FRIEND_SEND_BUTTON_TEXT)
                // The send button's callbacks receive the same rewards list that fills the referee
                // card.
                setTapListener(FriendReferralCallbacks(this@FriendReferralFragment, 0, rewards))
            }

            secondaryButton.apply {
                setFormattedText(StringKey.INVITE_FRIEND_REFERRALS_BUTTON_TEXT)
                setTapListener(FragmentAction(2, this@FriendReferralFragment))
            }

            // The card depends only on this flag; its description is one fixed localized string
            // and does not come from rewards.
            if (config != null && config.isReferralZenreRixEnabled) {
                referrerPrize.isVisible = true
                referrerPrizeCard.isVisible = true

                referrerPrize.setFormattedText(StringKey.INVITE_FRIEND_REFERRER_REWARD_TITLE)

                val description = stringRepository
                    .format(StringKey.INVITE_FRIEND_REFERRER_PRIZE_DRAW_REWARD_DESCRIPTION)

                val image = stylesheet.image(CommonImageKey.ReferrerGift)

                // Index 0 means this single row gets no extra top margin.
                val rewardView = createRewardView(0, description, image)
                secondContainer.addView(rewardView)

                referrerPrizeCard.setCardBackgroundColor(stylesheet.color(CommonColorKey.CardBackground))
            } else {
                referrerPrize.isVisible = false
                referrerPrizeCard.isVisible = false
            }

            if (rewards.isNotEmpty()) {
                refereePrize.isVisible = true
                refereePrizeCard.isVisible = true

                // Currency rounding is requested only when the rewardable's identifier is a
                // CurrencyIdentifier.
                rewards.forEachIndexed { index, reward ->
                    val value = reward.describeReward(
                        localizer = stringRepository,
                        isCurrencyRound = reward.rewardable.identifier is CurrencyIdentifier
                    )
                    val image = imageKeyOf(reward.rewardable)
                    // Rewards with no description or no image key are skipped, but the index still
                    // advances. For rewards A (skipped) and B, B is the first row shown yet has
                    // index 1, so it gets the top margin.
                    if (value != null && image != null) {
                        // The description takes the reward value and then the app name as its
                        // format arguments.
                        val description = stringRepository.format(
                            localizedString = StringKey.INVITE_FRIEND_REFEREE_REWARD_DESCRIPTION,
                            value, appName
                        )
                        val rewardView = createRewardView(index, description, stylesheet.image(image))
                        firstContainer.addView(rewardView)
                    }
                }

                refereePrize.setFormattedText(StringKey.INVITE_FRIEND_REFEREE_REWARD_TITLE)

                refereePrizeCard.setCardBackgroundColor(stylesheet.color(CommonColorKey.CardBackground))
            } else {
                refereePrize.isVisible = false
                refereePrizeCard.isVisible = false
            }

            // FROM_HTML_MODE_COMPACT parses the localized terms string as HTML. The styled result
            // then goes to linkifyText along with the stylesheet and a LinkAction bound to this
            // fragment.
            val text = HtmlCompat.fromHtml(
                stringRepository.format(StringKey.INVITE_FRIEND_TERMS), HtmlCompat.FROM_HTML_MODE_COMPACT
            )

            termsAndConditions.linkifyText(stylesheet, text, LinkAction(1, this@FriendReferralFragment))
        }
    }

    /**
     * The screen title is formatted from a localized key rather than taken from a layout resource.
     */
    override fun getScreenTitle(): String = stringRepository.format(StringKey.INVITE_FRIEND_OPTION_TITLE)

    // Builds one reward row with its icon; every row after the first gets a small top margin.
    fun createRewardView(
        index: Int,
        description: String,
        image: StyleImage
    ) = CommonText(requireContext(), null).apply {
        // The top margin is set only when the index is above 0. The left, right and bottom margins
        // keep the values already in these fresh params.
        layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ).apply {
            if (index > 0) {
                setMargins(
                    leftMargin,
                    styleSheet.dimension(CommonDimensionSize.XXS).dpToPx(),
                    rightMargin,
                    bottomMargin
                )
            }
        }
        setFont(CommonFontKey.LabelLarge)
        setType(CommonText.TextType.OnSurface)
        text = description

        // The icon sits before the text at its intrinsic size, spaced by the XXXS dimension
        // converted from dp to pixels.
        setCompoundDrawablesWithIntrinsicBounds(image.drawable, null, null, null)
        compoundDrawablePadding = styleSheet.dimension(CommonDimensionSize.XXXS).dpToPx()
        setElegantTextHeight(true)
    }

    /**
     * A stateless function object that binds FragmentFriendReferralBinding to an existing view.
     */
    private object ViewBinder : (View) -> FragmentFriendReferralBinding {
        override fun invoke(p1: View): FragmentFriendReferralBinding = FragmentFriendReferralBinding.bind(p1)
    }
}
