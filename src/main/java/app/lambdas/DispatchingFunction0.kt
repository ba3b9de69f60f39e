/*
 * Packs thirteen zero-argument bodies into one callable class. The constructor fixes an integer
 * kind and one captured object. Each invoke casts that object to the type its branch expects and
 * returns the branch's value. Some branches build UI data such as profile settings rows, a shop
 * adapter or playbook entries. Others complete a job or build the text of a status message. A kind
 * outside 0 to 12 throws UnsupportedOperationException, and a target of the wrong runtime type
 * fails with ClassCastException at its cast.
 */
package app.lambdas

import android.app.job.JobParameters
import app.callbacks.SettingsItem
import app.callbacks.SettingsItem2
import app.error.BluedotError
import app.integrations.BluedotErrors
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.PlaybookItem
import app.measurement.viewmodel.PlaybookStepViewModel
import app.params.ParameterFactory
import app.survey.MultiActionCallback
import com.taldatix.measurementapp.profile.ProfileAdapter.ProfileItem
import com.taldatix.measurementapp.profile.ProfileAdapter.Item.Settings as ProfileItemAction
import com.taldatix.measurementapp.profile.ProfileAdapter.ProfileItemKind
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementapp.shop.ShopAdapter
import com.taldatix.measurementapp.shop.ShopFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.module.provider.MeasurementKitRestProvider
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import gamification.ScoreSyncManager
import jobs.CompletableJob
import login.LoginCoordinatorImpl
import org.lanvibex.foundation.LanviBexWakeupJobService
import reminder.ReminderType
import util.StringBuilderUtil

/**
 * Zero-argument function object that runs one of several lambda bodies, chosen by [kind],
 * on the captured [target].
 */
class DispatchingFunction0(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : () -> Any? {
    /**
     * The result type is Any?, so a branch run only for its side effect returns Unit explicitly,
     * and the other branches return the value they build.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> with(target as ProfileHomeFragment) {
            // The primary text color is looked up once and shared by every row except logout,
            // which takes the destructive color instead.
            styleSheet.color(CommonColorKey.PrimaryText).let { primaryColor ->
                listOfNotNull(
                    SettingsItem(SettingsItem2.ACCOUNT, localizer.format(StringKey.ACCOUNT_TITLE), styleSheet.image(CommonImageKey.UserIcon), primaryColor),
                    SettingsItem(SettingsItem2.TRANSACTIONS, localizer.format(StringKey.TRANSACTIONS_TITLE), styleSheet.image(CommonImageKey.WalletIcon), primaryColor),
                    SettingsItem(SettingsItem2.CONTACT_US, localizer.format(StringKey.CONTACT_US_TITLE), styleSheet.image(CommonImageKey.ContactUsIcon), primaryColor),
                    // Invite Friend is listed only while the feature configuration allows it
                    SettingsItem(SettingsItem2.INVITE_FRIEND, localizer.format(StringKey.INVITE_FRIEND_OPTION_TITLE), styleSheet.image(CommonImageKey.InviteFriendIcon), primaryColor)
                        .takeIf { featuresConfiguration.value.isReady() },
                    SettingsItem(SettingsItem2.SOCIAL_CHANNELS, localizer.format(StringKey.SOCIAL_CHANNELS_TITLE), styleSheet.image(CommonImageKey.ShareIcon), primaryColor),
                    SettingsItem(SettingsItem2.FAQ, localizer.format(StringKey.FAQ_TITLE), styleSheet.image(CommonImageKey.FaqIcon), primaryColor),
                    SettingsItem(SettingsItem2.TOUR, localizer.format(StringKey.TOUR_TITLE), styleSheet.image(CommonImageKey.InfoIcon), primaryColor),
                    SettingsItem(SettingsItem2.LEGAL, localizer.format(StringKey.SETTINGS_LEGAL), styleSheet.image(CommonImageKey.TermsIcon), primaryColor),
                    SettingsItem(SettingsItem2.SOUND_EFFECTS, localizer.format(StringKey.SOUND_EFFECTS_TITLE), styleSheet.image(CommonImageKey.SoundEffectsIcon), primaryColor, lazyDependencies.value.isSoundEffectsEnabled()),
                    SettingsItem(SettingsItem2.LOGOUT, localizer.format(StringKey.LOGOUT_TITLE), styleSheet.image(CommonImageKey.LogoutIcon), styleSheet.destructiveColor()),
                ).map { item ->
                    when (item.identifier) {
                        // Sound effects is the only row built with the extra argument from
                        // isSoundEffectsEnabled(), and the only one turned into a toggle row.
                        SettingsItem2.SOUND_EFFECTS -> ProfileItem(ProfileItemKind.SETTINGS_TOGGLE_BUTTON, item.identifier.code, ProfileItemAction(item))
                        // Every other row becomes a navigation button. Both row kinds carry the
                        // identifier's code and wrap the original item. Example: with the feature
                        // configuration not ready, the list has nine rows, eight navigation
                        // buttons and one toggle.
                        SettingsItem2.ACCOUNT, SettingsItem2.TRANSACTIONS, SettingsItem2.CONTACT_US,
                        SettingsItem2.INVITE_FRIEND, SettingsItem2.SOCIAL_CHANNELS,
                        SettingsItem2.FAQ, SettingsItem2.LEGAL,
                        SettingsItem2.TOUR, SettingsItem2.LOGOUT ->
                            ProfileItem(ProfileItemKind.SETTINGS_NAVIGATION_BUTTON, item.identifier.code, ProfileItemAction(item))
                    }
                }
            }
        }
        // requireContext() throws unless the fragment is attached, and viewLifecycleOwner throws
        // unless its view exists. So this branch only works while the fragment has a live view.
        1 -> with(target as SettingsAccountFragment) {
            ParameterFactory.create(requireContext(), viewLifecycleOwner)
        }
        // The adapter receives a MultiActionCallback of kind 2 that captures this same fragment as
        // its target.
        2 -> with(target as ShopFragment) {
            ShopAdapter(requireContext(), styleSheet, localizer, MultiActionCallback(2, target))
        }
        // The lazily derived value of the configuration: its app tracking interval.
        3 -> (target as Configuration).appTrackingInterval
        // The branch returns Unit, not whatever complete() itself returns.
        4 -> {
            (target as CompletableJob).complete()
            Unit
        }
        // Branches 5 to 10 only build message text and return it. Interpolating the throwable uses
        // its toString(), which gives the class name and message.
        5 -> run {
            "Failed to run foreground service: ${target as Throwable}"
        }
        6 -> run {
            "LanviBexWakeupJobService.onStartJob(${target as JobParameters})"
        }
        // The error's description is appended after the fixed prefix to form the returned text.
        7 -> StringBuilderUtil.concat("Could not reset BlueDot SDK: ", BluedotErrors.describe(target as BluedotError))
        // The provider's URL, client fields and delay are read when invoke runs, so the text shows
        // the values current at that moment.
        8 -> (target as MeasurementKitRestProvider).run {
            "Updated configuration for rest provider: (serverBaseUrl=$serverBaseUrl, clientId=$clientId, clientVersion=$clientVersion, clientSemanticVersion=$clientSemanticVersion, delay=$serviceDelay)"
        }
        // The stored scores are read through the manager's storage at call time, not when this
        // object was created.
        9 -> "Updated last server scores to: ${(target as ScoreSyncManager).storage.lastServerScores}"
        // The reminder type's toString() fills the blank in the message.
        10 -> "No configured ${target as ReminderType} reminder thresholds found"
        // Returns three entries in a fixed order, all with the media tagging image and false as
        // the last argument. Only the first description goes through formatArgs rather than
        // format.
        11 -> (target as PlaybookStepViewModel).run {
            listOf(
                PlaybookItem(CommonImageKey.MediaTagging, stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_IDENTIFY_TITLE), stringRepository.formatArgs(StringKey.MEDIA_TAGGING_PLAYBOOK_IDENTIFY_DESCRIPTION), false),
                PlaybookItem(CommonImageKey.MediaTagging, stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_HOW_IT_WORKS_TITLE), stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_HOW_IT_WORKS_DESCRIPTION), false),
                PlaybookItem(CommonImageKey.MediaTagging, stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_REWARDS_TITLE), stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_REWARDS_DESCRIPTION), false),
            )
        }
        // The result of owner() is passed in both argument positions of the factory.
        12 -> (target as LoginCoordinatorImpl).run {
            ParameterFactory.create(owner(), owner())
        }
        // The action contexts and their merger this kind was written for are no longer part of
        // the app, so nothing can run here.
        else -> throw UnsupportedOperationException("Unknown function kind $kind")
    }
}
