package com.taldatix.measurementapp.settings.referral

import app.api2.Localizer
import app.gamification.reward.describeReward
import app.measurement.viewmodel.ConfigurationHolder
import com.taldatix.measurementkit.model.common.Configuration
import dialog.AppConfiguration
import org.lanvibex.model.gamification.Reward

/** The configuration loaded so far, or null before it is loaded. */
internal fun ConfigurationHolder.getConfiguration(): Configuration? = configurationResource.value?.value

/** The app's name as users see it. */
internal fun AppConfiguration.getAppName(): String = appName

/**
 * The reward as text; currency amounts are described in short, every other reward in full.
 */
internal fun Reward<*, *>.describeReward(localizer: Localizer, isCurrencyRound: Boolean): String =
    describeReward(localizer, detailed = !isCurrencyRound)

/** A colour of the style sheet. */
internal operator fun dialog.StyleSheet.get(key: com.taldatix.measurementkit.viewmodel.style.CommonColorKey): Int = color(key)

/**
 * The placeholder of the referred-friends screen: it covers the list, [emptyLayout] shows when
 * there are no referrals, and its retry button runs [retry].
 */
internal fun FriendReferralDetailsFragment.placeholderOptions(
    emptyLayout: com.taldatix.measurementapp.app.DefaultPlaceholder.Layout<*>,
    retry: () -> Unit,
) = com.taldatix.measurementapp.app.DefaultPlaceholder.PlaceholderOptions(
    callback = { retry() },
    mainContentProvider = { view?.let { app.ui.binding.FragmentFriendReferralDetailsBinding.bind(it).refreshLayout } },
    placeholderContainerProvider = { requireView() as android.view.ViewGroup },
    emptyLayoutOverride = emptyLayout.binder,
)
