/*
 * Turns image keys into Android drawables, wrapped in ResolvedStyle, for the ResourceFactory
 * interface. create sorts a key by its type and hands it to one of two lookup tables. Each table
 * maps the key to a drawable resource id, and only the common table also weighs the ImageState.
 * resolveDrawable then loads that id through the context. The context is held only weakly, so
 * every lookup throws once it has been collected; keys of any other type, and drawables that come
 * back null, also throw. Nothing is cached, so each create call loads the resource again.
 */
package app.jagger

import android.content.Context
import android.graphics.drawable.Drawable
import app.resource.ImageState
import app.resource.ResourceDescriptor
import app.resource.ResourceFactory
import app.resource.ResolvedStyle
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import com.taldatix.measurementkit.viewmodel.style.JaggerImageKey
import java.lang.ref.WeakReference

class DrawableImageResolver(
    context: Context,
) : ResourceFactory {
    /**
     * Held weakly so the resolver does not by itself keep the context reachable. The cost is that
     * resolveDrawable throws if the context has been collected by the time a key is resolved.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * Runs at construction, so CommonImageKey.initialize() has been called before any create call
     * on this instance. Every new resolver calls it again.
     */
    init {
        CommonImageKey.initialize()
    }

    /**
     * Dispatches on the runtime type of key: CommonImageKey and JaggerImageKey each have their own
     * table, and any other ResourceDescriptor throws IllegalStateException naming the key. The
     * state reaches only the common table, so JaggerImageKey results never depend on it. The
     * returned ResolvedStyle always wraps a non-null drawable, because every failure surfaces as
     * an exception rather than a null.
     */
    override fun create(key: ResourceDescriptor, state: ImageState): ResolvedStyle {
        // The is-checks are tried top to bottom, so a key that matched both types would take the
        // CommonImageKey branch.
        val drawable = when (key) {
            is CommonImageKey -> resolveCommon(key, state)
            is JaggerImageKey -> resolveJagger(key)
            else -> throw IllegalStateException("No drawable defined for key $key")
        }
        return ResolvedStyle(drawable)
    }

    /**
     * Maps a common key to a drawable id, then loads it. Only nine keys look at state: Coin,
     * RewardsTier1 to RewardsTier3, RewardsCrown and the four LanraLix banners built with braces.
     * They pick a separate drawable when state is ImageState.Disabled and the normal one for any
     * other state. For example, create(Coin, Disabled) loads ic_coin_disabled, while Coin with any
     * other state loads ic_coin.
     */
    private fun resolveCommon(key: CommonImageKey, state: ImageState): Drawable {
        // This when is an expression with no else branch, so it compiles only while its branches
        // cover every CommonImageKey. A key added to that type needs a branch here, and a removed
        // key means deleting its branch.
        val resId = when (key) {
            CommonImageKey.Coin -> if (state == ImageState.Disabled) R.drawable.ic_coin_disabled else R.drawable.ic_coin
            // ReferrerGift reuses the coin drawable but never checks state, so
            // create(ReferrerGift, Disabled) still yields ic_coin, not ic_coin_disabled.
            CommonImageKey.ReferrerGift -> R.drawable.ic_coin
            CommonImageKey.Tree -> R.drawable.ic_tree
            CommonImageKey.Xp -> R.drawable.ic_xp

            CommonImageKey.Avatar -> R.drawable.ic_avatar_default
            CommonImageKey.MaleAvatar -> R.drawable.ic_avatar_male
            CommonImageKey.FemaleAvatar -> R.drawable.ic_avatar_female
            CommonImageKey.AddProfileImage -> R.drawable.ic_avatar_add
            CommonImageKey.NoInternet -> R.drawable.ic_offline_save
            CommonImageKey.TaskLocked -> R.drawable.ic_task_locked
            CommonImageKey.NoZenreRixPlaceholder -> R.drawable.ic_no_prize
            CommonImageKey.Notification -> R.drawable.ic_notification
            CommonImageKey.PrizeWinner -> R.drawable.ic_prize_winner
            CommonImageKey.SurveySuccess -> R.drawable.ic_survey_success
            CommonImageKey.SurveyFailed -> R.drawable.ic_survey_failure
            CommonImageKey.GiftCardFallback -> R.drawable.ic_gift_card
            CommonImageKey.BonusBadge -> R.drawable.ic_bonus
            CommonImageKey.ReferralsBanner -> R.drawable.ic_referral_banner
            CommonImageKey.FriendReferralBanner -> R.drawable.ic_profile_referral_banner
            CommonImageKey.NoReferralsPlaceholder -> R.drawable.ic_no_referrals
            CommonImageKey.CheckMark -> R.drawable.ic_profile_checkmark
            CommonImageKey.MonthlyPrize -> R.drawable.ic_monthly_prize
            CommonImageKey.MonthlyZenreRixBanner -> R.drawable.ic_monthly_draw_banner

            CommonImageKey.TopSection -> R.drawable.ic_top_category
            CommonImageKey.BasicSection -> R.drawable.ic_basic_category
            CommonImageKey.MediaSection -> R.drawable.ic_media_category
            CommonImageKey.WorkSection -> R.drawable.ic_work_category
            CommonImageKey.EducationSection -> R.drawable.ic_education_category
            CommonImageKey.FamilySection -> R.drawable.ic_family_category
            CommonImageKey.FashionSection -> R.drawable.ic_fashion_category
            CommonImageKey.FinancialSection -> R.drawable.ic_financial_category
            CommonImageKey.FoodSection -> R.drawable.ic_food_category
            CommonImageKey.HealthSection -> R.drawable.ic_health_category
            CommonImageKey.HobbySection -> R.drawable.ic_hobby_category
            CommonImageKey.HomeLivingSection -> R.drawable.ic_home_category
            CommonImageKey.LocationSection -> R.drawable.ic_location_category
            CommonImageKey.MedicalSection -> R.drawable.ic_medical_category
            CommonImageKey.PoliticsSection -> R.drawable.ic_politics_category
            CommonImageKey.PersonalSection -> R.drawable.ic_personal_category
            CommonImageKey.ReadingSection -> R.drawable.ic_reading_category
            CommonImageKey.ReligionSection -> R.drawable.ic_religion_category
            CommonImageKey.ShoppingSection -> R.drawable.ic_shopping_category
            CommonImageKey.SportsSection -> R.drawable.ic_sports_category
            CommonImageKey.TechSection -> R.drawable.ic_tech_category
            CommonImageKey.TelecommunicationSection -> R.drawable.ic_telecommunication_category
            CommonImageKey.TravelSection -> R.drawable.ic_travel_category
            CommonImageKey.TransportationSection -> R.drawable.ic_transportation_category
            // SearchSurvey has no image of its own and shares the drawable of OtherSection.
            CommonImageKey.SearchSurvey,
            CommonImageKey.OtherSection -> R.drawable.ic_other_category
            CommonImageKey.Logo -> R.drawable.ic_app_logo

            CommonImageKey.Disclaimer -> R.drawable.ic_disclaimer
            CommonImageKey.RewardsInfo -> R.drawable.ic_rewards_info
            CommonImageKey.RewardsTier1 -> if (state == ImageState.Disabled) R.drawable.ic_rewards_tier_one_disabled else R.drawable.ic_rewards_tier_one
            CommonImageKey.RewardsTier2 -> if (state == ImageState.Disabled) R.drawable.ic_rewards_tier_two_disabled else R.drawable.ic_rewards_tier_two
            CommonImageKey.RewardsTier3 -> if (state == ImageState.Disabled) R.drawable.ic_rewards_tier_three_disabled else R.drawable.ic_rewards_tier_three
            // The ribbons have no disabled variant, so unlike the tiers above they look the same
            // in every state.
            CommonImageKey.RibbonBronze -> R.drawable.ic_rebate_ribbon_bronze
            CommonImageKey.RibbonSilver -> R.drawable.ic_rebate_ribbon_silver
            CommonImageKey.RibbonGold -> R.drawable.ic_rebate_ribbon_gold
            CommonImageKey.RibbonPlatinum -> R.drawable.ic_rebate_ribbon_platinum
            CommonImageKey.RewardsCrown -> if (state == ImageState.Disabled) R.drawable.ic_crown_disabled else R.drawable.ic_crown

            CommonImageKey.AdTrackingPermissionBanner -> R.drawable.ic_ad_tracking_permission_banner
            CommonImageKey.LocationPermissionBanner -> R.drawable.ic_location_permission_banner
            CommonImageKey.MicrophonePermissionBanner -> R.drawable.ic_microphone_permission_banner
            CommonImageKey.NotificationsPermissionBanner -> R.drawable.ic_notifications_permission_banner

            CommonImageKey.AdTrackingFeatureInfo -> R.drawable.ic_ad_tracking_feature_info
            CommonImageKey.AppTrackingFeatureInfo -> R.drawable.ic_app_tracking_feature_info
            CommonImageKey.LocationFeatureInfo -> R.drawable.ic_location_feature_info
            CommonImageKey.MicrophoneFeatureInfo -> R.drawable.ic_microphone_feature_info
            CommonImageKey.NotificationsFeatureInfo -> R.drawable.ic_notifications_feature_info
            CommonImageKey.DisableFeatureInfo -> R.drawable.ic_disable_feature_info
            CommonImageKey.EmailValidationBanner -> R.drawable.ic_email_validation_banner
            CommonImageKey.PhoneValidationBanner -> R.drawable.ic_phone_validation_banner

            CommonImageKey.PremiumSurvey -> R.drawable.ic_premium_survey
            CommonImageKey.PremiumSurveyLocked -> R.drawable.ic_premium_survey_locked
            CommonImageKey.PremiumTaskLocked -> R.drawable.ic_premium_task_locked
            CommonImageKey.PremiumTaskUnavailable -> R.drawable.ic_premium_task_unavailable
            CommonImageKey.ZenreRixRulesSurvey -> R.drawable.ic_prize_draw_rules_survey
            CommonImageKey.ZenreRixRulesXp -> R.drawable.ic_prize_draw_rules_xp
            CommonImageKey.SoundEffectsIcon -> R.drawable.ic_volume
            CommonImageKey.InviteFriendIcon -> R.drawable.ic_invite_friend
            CommonImageKey.ContactUsIcon -> R.drawable.ic_contact_us
            CommonImageKey.UserIcon -> R.drawable.ic_user
            CommonImageKey.WalletIcon -> R.drawable.ic_wallet
            CommonImageKey.ShareIcon -> R.drawable.ic_share
            CommonImageKey.TikTokIcon -> R.drawable.ic_tik_tok
            CommonImageKey.YouTubeIcon -> R.drawable.ic_you_tube
            CommonImageKey.SocialChannelsBanner -> R.drawable.ic_social_channels_banner
            CommonImageKey.MicrophoneIcon -> R.drawable.ic_microphone
            CommonImageKey.FaqIcon -> R.drawable.ic_faq
            CommonImageKey.InfoIcon -> R.drawable.ic_info
            CommonImageKey.TermsIcon -> R.drawable.ic_terms
            CommonImageKey.PrivacyPolicyIcon -> R.drawable.ic_privacy_policy
            CommonImageKey.LogoutIcon -> R.drawable.ic_logout
            CommonImageKey.RateAppBanner -> R.drawable.ic_rate_app_banner
            CommonImageKey.FeedbackBanner -> R.drawable.ic_feedback_banner
            CommonImageKey.GashaponBronzePrize -> R.drawable.ic_gashapon_bronze_prize
            CommonImageKey.GashaponSilverPrize -> R.drawable.ic_gashapon_silver_prize
            CommonImageKey.GashaponGoldPrize -> R.drawable.ic_gashapon_gold_prize
            CommonImageKey.GashaponUnknownPrize -> R.drawable.ic_gashapon_unknown_prize

            CommonImageKey.ContentTesting -> R.drawable.ic_content_testing
            CommonImageKey.ComingSoonPlaceholder -> R.drawable.ic_coming_soon

            // These four braced banners follow the same Disabled rule as Coin.
            // LanraLixTvYoutubeBanner below has no disabled variant and ignores state.
            CommonImageKey.LanraLixAppTrackingBanner -> {
                if (state == ImageState.Disabled) R.drawable.ic_disabled_app_tracking_banner else R.drawable.ic_app_tracking_banner
            }

            CommonImageKey.LanraLixAdTrackingBanner -> {
                if (state == ImageState.Disabled) R.drawable.ic_disabled_ad_tracking_banner else R.drawable.ic_ad_tracking_banner
            }

            CommonImageKey.LanraLixNotificationsBanner -> {
                if (state == ImageState.Disabled) R.drawable.ic_disabled_notifications_banner else R.drawable.ic_notifications_banner
            }

            CommonImageKey.LanraLixOutdoorBanner -> {
                if (state == ImageState.Disabled) R.drawable.ic_disabled_outdoor_banner else R.drawable.ic_outdoor_banner
            }

            CommonImageKey.LanraLixTvYoutubeBanner -> R.drawable.ic_tv_youtube_banner
            CommonImageKey.ScrollToBottomIndicator -> R.drawable.ic_scroll_to_bottom_indicator

            CommonImageKey.MediaTagging -> R.drawable.ic_camera

            CommonImageKey.Gift -> R.drawable.ic_gift
            CommonImageKey.FacebookIcon -> R.drawable.ic_facebook
            CommonImageKey.InstagramIcon -> R.drawable.ic_instagram
            CommonImageKey.Pending -> R.drawable.ic_pending

            CommonImageKey.ProfileTask -> R.drawable.ic_task_profile
            CommonImageKey.VerifyEmailTask -> R.drawable.ic_task_verify_email
            CommonImageKey.VerifyPhoneNumberTask -> R.drawable.ic_task_verify_phone

            // Onboarding steps 1 to 5 map, in order, to the ad tracking, app tracking, location,
            // microphone and notifications feature images.
            CommonImageKey.MeasurementOnboardingTask -> R.drawable.ic_task_permission
            CommonImageKey.MeasurementOnboarding1 -> R.drawable.ic_permission_feature_ad_tracking
            CommonImageKey.MeasurementOnboarding2 -> R.drawable.ic_permission_feature_app_tracking
            CommonImageKey.MeasurementOnboarding3 -> R.drawable.ic_permission_feature_location
            CommonImageKey.MeasurementOnboarding4 -> R.drawable.ic_permission_feature_microphone
            CommonImageKey.MeasurementOnboarding5 -> R.drawable.ic_permission_feature_notifications
        }

        // Both tables end in resolveDrawable, which uses the key only for its error message.
        return resolveDrawable(resId, key)
    }

    /**
     * Maps an app-specific key to its drawable id. There is no state parameter, so these images
     * look the same even when the caller asked for the disabled state.
     */
    private fun resolveJagger(key: JaggerImageKey): Drawable {
        // This is also an exhaustive when without else, so every JaggerImageKey needs a branch.
        // Branch order does not matter, which is why Forest11 can sit between Forest2 and Forest3
        // without affecting the other levels.
        val resId = when (key) {
            JaggerImageKey.AppOnboarding1 -> R.drawable.ic_onboarding_1
            JaggerImageKey.AppOnboarding2 -> R.drawable.ic_onboarding_2
            JaggerImageKey.AppOnboarding3 -> R.drawable.ic_onboarding_3
            JaggerImageKey.AppOnboarding4 -> R.drawable.ic_onboarding_4
            JaggerImageKey.Forest1 -> R.drawable.ic_forest_level_one
            JaggerImageKey.Forest2 -> R.drawable.ic_forest_level_two
            JaggerImageKey.Forest11 -> R.drawable.ic_forest_level_eleven
            JaggerImageKey.Forest3 -> R.drawable.ic_forest_level_three
            JaggerImageKey.Forest4 -> R.drawable.ic_forest_level_four
            JaggerImageKey.Forest5 -> R.drawable.ic_forest_level_five
            JaggerImageKey.Forest6 -> R.drawable.ic_forest_level_six
            JaggerImageKey.Forest7 -> R.drawable.ic_forest_level_seven
            JaggerImageKey.Forest8 -> R.drawable.ic_forest_level_eight
            JaggerImageKey.Forest9 -> R.drawable.ic_forest_level_nine
            JaggerImageKey.Forest10 -> R.drawable.ic_forest_level_ten
            JaggerImageKey.PollImagePlaceholder -> R.drawable.ic_poll_placeholder
            JaggerImageKey.NoPollsPlaceholder -> R.drawable.ic_no_polls
        }

        return resolveDrawable(resId, key)
    }

    /**
     * Shared loader for both tables: it first needs the context to still be reachable, then asks
     * it for the drawable.
     */
    private fun resolveDrawable(resId: Int, key: ResourceDescriptor): Drawable {
        // A collected context becomes an IllegalStateException with this message rather than a
        // null drawable, so callers must resolve keys while the context is alive.
        val context = contextRef.get() ?: error("Context has already been destroyed")
        // Context.getDrawable throws Resources.NotFoundException for an id that does not exist. A
        // null result is turned into an IllegalStateException naming the key.
        return context.getDrawable(resId)
            ?: error("Could not resolve image for key: $key")
    }
}
