/*
 * Builds the Settings social channels screen: a banner image and description from the style sheet
 * and localizer, then one icon-and-label button for each SocialChannel found in the app
 * configuration's prizeDraws, laid out two per horizontal row. The three dependencies come from
 * Koin on first use, without synchronisation, so they are meant to be touched from the main
 * thread. Tapping a button hands the fragment and that channel to delegate.selectChannel.
 */
package com.taldatix.measurementapp.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.binding.viewBindingProperty
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.databinding.FragmentSocialChannelsBinding
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.AppConfiguration
import dialog.StyleSheet
import app.measurement.tasks.StringKey
import org.koin.android.ext.android.getKoin
import app.callbacks.SettingsBaseFragment
import app.callbacks.SocialChannelsActions
import app.measurement.viewmodel.SocialChannel
import app.api2.Localizer
import app.ui2.IconTextRow
import android.view.ViewGroup

/**
 * A [SettingsBaseFragment] for the Settings > Social Channels screen.
 */
class SocialChannelsFragment : SettingsBaseFragment<SocialChannelsActions>(SocialChannelsActions::class,
    R.layout.fragment_social_channels) {
    
    /**
     * A missing Koin definition shows up on first access, here inside onViewCreated, not when the
     * fragment is constructed.
     */
    private val channelRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<AppConfiguration>(CommonDependency.APP_CONFIGURATION)
    }

    private val styleProvider by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<StyleSheet>(CommonDependency.STYLESHEET)
    }

    private val stringProvider by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<Localizer>(CommonDependency.STRING_REPOSITORY)
    }

    /**
     * Calling this triggers the lazy Localizer lookup if onViewCreated has not yet done so.
     */
    override fun getScreenTitle(): String = stringProvider.format(StringKey.SOCIAL_CHANNELS_TITLE)

    private val binding: FragmentSocialChannelsBinding by viewBindingProperty(FragmentSocialChannelsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.iconView.setImageDrawable(styleProvider.resolveImage(CommonImageKey.SocialChannelsBanner).drawable)
        val titleStringValue = stringProvider.format(StringKey.SOCIAL_CHANNELS_DESCRIPTION)
        binding.titleText.setText(titleStringValue)
        // filterIsInstance drops any prizeDraws entries that are not SocialChannel; with none
        // left, no rows are added.
        binding.buttonLayout.let { layout ->
            channelRepository.prizeDraws.filterIsInstance<SocialChannel>().map { socialChannel ->
                val stackButton = IconTextRow(view.context).apply {
                    // Zero width with weight 1 makes the buttons of a row share its width equally,
                    // and a lone button fills its row; for example, 5 channels chunk into rows of
                    // 2, 2 and 1, and the last button spans the full width.
                    layoutParams = LinearLayoutCompat.LayoutParams(
                        0, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, 1f
                    )
                    // The when is exhaustive over SocialChannel, so a new channel needs its own
                    // icon branch before this compiles.
                    setImageDrawable(when (socialChannel) {
                        SocialChannel.Facebook -> styleProvider.resolveImage(CommonImageKey.FacebookIcon)
                        SocialChannel.Instagram -> styleProvider.resolveImage(CommonImageKey.InstagramIcon)
                        SocialChannel.TikTok -> styleProvider.resolveImage(CommonImageKey.TikTokIcon)
                        SocialChannel.YouTube -> styleProvider.resolveImage(CommonImageKey.YouTubeIcon)
                    }.drawable)
                    setText(socialChannel.label(stringProvider))
                }
                // Each listener captures its own channel, so a tap reports the channel of the
                // button that was pressed.
                stackButton.setTapListener { delegate.selectChannel(this@SocialChannelsFragment, socialChannel) }
                stackButton
            }.chunked(2).forEach { row ->
                val rowLayout = LinearLayoutCompat(view.context, null).apply {
                    layoutParams = LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                    )
                }
                row.forEach { button -> rowLayout.addView(button) }
                // A small gap separates the buttons of a row; the last one keeps no end margin.
                row.dropLast(1).forEach { button ->
                    (button.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = resources.getDimensionPixelSize(R.dimen.dp2)
                }
                // Rows are appended in order, so the on-screen order follows the order of
                // prizeDraws.
                layout.addView(rowLayout)
            }
        }
    }
}
