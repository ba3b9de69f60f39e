package app.jagger

import app.api2.Localizer
import app.attribution.ProviderState
import app.callbacks.SettingsItem
import app.callbacks.SettingsItem2
import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.factory.ShowcaseTheme
import app.measurement.tasks.StringKey
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.lanralix.LanraLixZenreRixItemView
import com.taldatix.measurementapp.main.MainNavigator
import com.taldatix.measurementapp.profile.ProfileAdapter
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The features of the Jagger app: all five tabs, the experience points, coins and planted trees in
 * the top bar, friend referrals, the playbook, prize draw help with the prize tiers drawn, and the
 * membership boost on tasks. The shop shows no banner above its items.
 */
object JaggerFeaturesConfiguration : ProviderState, KoinComponent {

    /** Friend referrals are offered. */
    override val isReady: Boolean = true

    /** The tabs of the bottom bar, in their order. */
    override val items: List<MainNavigator.MainTab> = listOf(
        MainNavigator.MainTab.Dashboard,
        MainNavigator.MainTab.Polls,
        MainNavigator.MainTab.LanraLix,
        MainNavigator.MainTab.Shop,
        MainNavigator.MainTab.Profile,
    )

    /** The amounts shown in the top bar, left to right. */
    override val sections: List<ShowcaseTheme> = listOf(ShowcaseTheme.Xp, ShowcaseTheme.Currency, ShowcaseTheme.Tree)

    override val isPlaybookEnabled: Boolean = true

    override val isZenreRixHelpEnabled: Boolean = true

    override val membershipBoostEnabled: Boolean = true

    override val isPlaceholderPresent: Boolean = false

    /** Each prize level shows its tier image. */
    override val zenreRixItemStyle: LanraLixZenreRixItemView.DisplayMode = LanraLixZenreRixItemView.DisplayMode.Detailed

    /**
     * The settings entries of the profile screen in the current language: the sound effects entry
     * switches, every other entry opens its screen.
     */
    override val profileMenuItems: List<ProfileAdapter.Item>
        get() = getItemsFor(get<Localizer>(CommonDependency.STRING_REPOSITORY)).map { item ->
            item as SettingsItem<*>
            val type = if (item.identifier == SettingsItem2.SOUND_EFFECTS) {
                ProfileAdapter.ItemType.SETTINGS_TOGGLE_BUTTON
            } else {
                ProfileAdapter.ItemType.SETTINGS_NAVIGATION_BUTTON
            }
            ProfileAdapter.Item(type, item.identifier.code, ProfileAdapter.Item.Settings(item))
        }

    /**
     * The settings entries of the profile screen, labelled by [localizer] (a list of
     * [SettingsItem]); the sound effects entry holds whether sound effects are on now.
     */
    override fun getItemsFor(localizer: Localizer): ArrayList<*> {
        val styleSheet = get<StyleSheet>(CommonDependency.STYLESHEET)
        val storage = get<ManagedRuntime<MeasurementKit>>(CommonDependency.MEASUREMENT_KIT)
            .sendBlocking<PersistentStorage, PersistentStorageMessage>(PersistentStorageMessage())
        val color = styleSheet.color(CommonColorKey.PrimaryText)
        return arrayListOf(
            SettingsItem<SettingsItem2>(SettingsItem2.ACCOUNT, localizer.format(StringKey.ACCOUNT_TITLE), styleSheet.image(CommonImageKey.UserIcon), color),
            SettingsItem<SettingsItem2>(SettingsItem2.TRANSACTIONS, localizer.format(StringKey.TRANSACTIONS_TITLE), styleSheet.image(CommonImageKey.WalletIcon), color),
            SettingsItem<SettingsItem2>(SettingsItem2.CONTACT_US, localizer.format(StringKey.CONTACT_US_TITLE), styleSheet.image(CommonImageKey.ContactUsIcon), color),
            SettingsItem<SettingsItem2>(SettingsItem2.INVITE_FRIEND, localizer.format(StringKey.INVITE_FRIEND_OPTION_TITLE), styleSheet.image(CommonImageKey.InviteFriendIcon), color),
            SettingsItem<SettingsItem2>(SettingsItem2.SOCIAL_CHANNELS, localizer.format(StringKey.SOCIAL_CHANNELS_TITLE), styleSheet.image(CommonImageKey.ShareIcon), color),
            SettingsItem<SettingsItem2>(SettingsItem2.FAQ, localizer.format(StringKey.FAQ_TITLE), styleSheet.image(CommonImageKey.FaqIcon), color),
            SettingsItem<SettingsItem2>(SettingsItem2.TOUR, localizer.format(StringKey.TOUR_TITLE), styleSheet.image(CommonImageKey.InfoIcon), color),
            SettingsItem<SettingsItem2>(SettingsItem2.LEGAL, localizer.format(StringKey.SETTINGS_LEGAL), styleSheet.image(CommonImageKey.TermsIcon), color),
            SettingsItem<SettingsItem2>(SettingsItem2.SOUND_EFFECTS, localizer.format(StringKey.SOUND_EFFECTS_TITLE), styleSheet.image(CommonImageKey.SoundEffectsIcon), color, storage.isSoundEffectsEnabled),
            SettingsItem<SettingsItem2>(SettingsItem2.LOGOUT, localizer.format(StringKey.LOGOUT_TITLE), styleSheet.image(CommonImageKey.LogoutIcon), styleSheet.color(CommonColorKey.Error)),
        )
    }
}
