package app.measurement.tasks

import app.api2.LocalizedString
import lanvibex.cache.toPascalCase

/**
 * The texts of the app screens, looked up by key in the localized strings the server sends and
 * falling back to the English default text. Placeholders are `$1`, `$2` ... and are filled in
 * order by Localizer.format.
 */
enum class StringKey(private val defaultValue: String) : LocalizedString {
    ACCOUNT_DELETED_MESSAGE("Your account has been deleted."),
    ACCOUNT_REMOVAL_AUTHENTICATE_MESSAGE("Confirm your birth date to delete your account."),
    ACCOUNT_REMOVAL_INVALID_BIRTH_DATE_ERROR("The birth date does not match the one in your profile."),
    ACCOUNT_TITLE("Account"),
    ADD_ACTION_TITLE("Add"),
    AD_TRACKING_DIALOG_DESCRIPTION("Allow ad tracking so we can measure which ads you see and reward you for it."),
    AD_TRACKING_DIALOG_TITLE("Ad tracking"),
    AD_TRACKING_PERMISSION("ad tracking"),
    ALERT_TITLE_ERROR("Error"),
    ALERT_TITLE_INFO("Info"),
    ANONYMOUS_USERNAME_TITLE("Anonymous"),
    APP_ACTIVATE_PROMPT("Open the app to keep earning rewards."),
    /**
     * - `$1`: app version
     */
    APP_INACTIVE_TITLE("The app (version $1) is inactive"),
    APP_ONBOARDING_PAGE_1_BODY("Share your opinion and earn rewards."),
    APP_ONBOARDING_PAGE_1_TITLE("Welcome to Jagger"),
    APP_ONBOARDING_PAGE_2_BODY("Take surveys and polls to collect coins and XP."),
    APP_ONBOARDING_PAGE_2_TITLE("Complete tasks"),
    APP_ONBOARDING_PAGE_3_BODY("Turn on measurement to earn rewards while you go about your day."),
    APP_ONBOARDING_PAGE_3_TITLE("Let the app measure"),
    APP_ONBOARDING_PAGE_4_BODY("Exchange your coins for gift cards in the shop."),
    APP_ONBOARDING_PAGE_4_TITLE("Redeem your coins"),
    APP_RESEARCH_DIALOG_DESCRIPTION("Allow app research so we can measure which apps you use and reward you for it."),
    APP_RESEARCH_DIALOG_TITLE("App research"),
    APP_TITLE("App"),
    APP_TRACKING_PERMISSION("app usage"),
    APP_UPDATE_REQUIRED_MESSAGE("Please update the app to continue."),
    APP_UPDATE_SUGGESTED_MESSAGE("A new version of the app is available."),
    APP_UPDATE_TITLE("Update available"),
    ATTENTION_TITLE("Attention"),
    AWESOME_TITLE("Awesome!"),
    BACK_TITLE("Back"),
    BOOST_TITLE("boost"),
    BUTTON_LATER("Later"),
    BUTTON_OK("OK"),
    BUTTON_UPDATE("Update"),
    CANCEL_TITLE("Cancel"),
    CLOSE_TITLE("Close"),
    /**
     * - `$1`: task title
     */
    COMPLETED_TASK_DESCRIPTION("Completed task: $1"),
    CHOOSE_PHOTO_TITLE("Choose from library"),
    CONFIRM_EMAIL_ADDRESS_TITLE("Confirm your email address"),
    CONFIRM_PHONE_NUMBER_TASK_DESCRIPTION("Confirm your phone number to keep your account safe."),
    CONFIRM_PHONE_NUMBER_TASK_TITLE("Confirm your phone number"),
    CONFIRM_PHONE_NUMBER_TITLE("Confirm your phone number"),
    CONFIRM_TITLE("Confirm"),
    CONTACT_US_TITLE("Contact us"),
    CONTENT_NOT_AVAILABLE_MESSAGE("This content is not available right now."),
    CONTENT_TESTING_FEATURE_TITLE("Content testing"),
    CONTINUE_TITLE("Continue"),
    COUNTRY_CANNOT_BE_CHANGED("The country cannot be changed."),
    COUNTRY_TITLE("Country"),
    DATA_MISSING_PROMPT("Some answers are missing. Do you want to continue anyway?"),
    DELETE_ACCOUNT_BIRTHDATE_CONFIRMATION_DESCRIPTION("Enter your birth date to confirm that you want to delete your account."),
    DELETE_ACCOUNT_CONFIRMATION_DESCRIPTION("Do you really want to delete your account? Your coins and progress will be lost."),
    DELETE_ACCOUNT_TITLE("Delete account"),
    DELETE_TITLE("Delete"),
    DISCLAIMER_DESCRIPTION("Your data is handled according to our privacy policy."),
    DISCLAIMER_TITLE("Disclaimer"),
    DISMISS_TITLE("Dismiss"),
    DONE_TITLE("Done"),
    EDIT_ACTION_TITLE("Edit"),
    EMAIL_ADDRESS_INVALID("Please enter a valid email address."),
    EMAIL_ADDRESS_TITLE("Email address"),
    EMAIL_ADDRESS_VERIFICATION_INFO_MESSAGE("We sent you an email. Open the link in it to verify your email address."),
    EMAIL_ADDRESS_VERIFICATION_INFO_TITLE("Verify your email address"),
    EMAIL_ADDRESS_VERIFIED_MESSAGE("Your email address has been verified."),
    EMAIL_DISCLAIMER("We only use your email address to contact you about your account."),
    EMAIL_NOT_AVAILABLE_DESCRIPTION("No email app is available on this device."),
    EMAIL_STATUS_NONE("Not set"),
    EMAIL_STATUS_PENDING("Pending verification"),
    EMAIL_STATUS_VERIFIED("Verified"),
    ERROR("Error"),
    ERROR_TITLE("Something went wrong"),
    ERROR_VIEW_DEFAULT_DESCRIPTION("Something went wrong. Please try again."),
    FAQ_TITLE("FAQ"),
    /**
     * - `$1`: app name
     * - `$2`: app version
     * - `$3`: country code
     */
    FEEDBACK_MESSAGE_SUBJECT("Feedback $1 $2 ($3)"),
    FEW_MOMENTS_AGO_TITLE("A few moments ago"),
    /**
     * - `$1`: days
     */
    FORMAT_DAYS("$1d"),
    /**
     * - `$1`: hours
     */
    FORMAT_HOURS("$1h"),
    /**
     * - `$1`: minutes
     */
    FORMAT_MINUTES("$1m"),
    /**
     * - `$1`: seconds
     */
    FORMAT_SECONDS("$1s"),
    FRIEND_REFERRAL_WINNER_INFO_POPUP_BUTTON("Invite friends"),
    FRIEND_REFERRAL_WINNER_INFO_POPUP_DESCRIPTION("When a friend you invited wins a prize, you win too."),
    FRIEND_REFERRAL_WINNER_INFO_POPUP_TITLE("Friend referral winner"),
    FRIEND_REFERRAL_WINNER_LABEL("Referrer"),
    GASHAPON_POPUP_SPIN_BUTTON_TEXT("Spin"),
    GASHAPON_POPUP_SPIN_DESCRIPTION("You have a ticket! Spin the gashapon to see what you won."),
    GASHAPON_POPUP_SPIN_TITLE("Time to spin!"),
    GASHAPON_PRIZE_NAVIGATE_BUTTON_TEXT("See prize draw"),
    /**
     * - `$1`: ticket level
     * - `$2`: the prizes of that level
     */
    GASHAPON_PRIZE_WON_DESCRIPTION("You got a $1 ticket and can win $2."),
    /**
     * - `$1`: ticket level
     */
    GASHAPON_PRIZE_WON_TITLE("$1 ticket!"),
    GASHAPON_TASK_TITLE("Spin the gashapon"),
    GENERIC_NOTIFICATION_CHANNEL_TITLE("General"),
    IMPORTANT_NOTIFICATION_CHANNEL_TITLE("Important"),
    INCORRECT_PHONE("Please enter a valid phone number."),
    INVALID_SERVER_RESPONSE_DESCRIPTION("The server sent a response we could not read. Please try again later."),
    INVITE_FRIEND_OPTION_TITLE("Invite a friend"),
    /**
     * - `$1`: the reward
     * - `$2`: app name
     */
    INVITE_FRIEND_REFEREE_REWARD_DESCRIPTION("Your friend gets $1 when joining $2."),
    INVITE_FRIEND_REFEREE_REWARD_TITLE("Your friend gets"),
    INVITE_FRIEND_REFERRALS_BUTTON_TEXT("Your referrals"),
    INVITE_FRIEND_REFERRER_PRIZE_DRAW_REWARD_DESCRIPTION("You get a chance in the special prize draw for every friend who joins."),
    INVITE_FRIEND_REFERRER_REWARD_TITLE("You get"),
    INVITE_FRIEND_SEND_BUTTON_TEXT("Send invite"),
    INVITE_FRIEND_TERMS("Referral terms and conditions apply."),
    INVITE_FRIEND_TITLE("Invite a friend"),
    I_AGREE("I agree"),
    LEVEL_BRONZE_TITLE("Bronze"),
    LEVEL_GOLD_TITLE("Gold"),
    LEVEL_PLATINUM_TITLE("Platinum"),
    LEVEL_SILVER_TITLE("Silver"),
    LEVEL_UNKNOWN_TITLE("Unknown"),
    LOCATION_PERMISSION("location"),
    LOCATION_PERMISSION_DIALOG_DESCRIPTION("Allow location access so we can measure the places you visit and reward you for it."),
    LOCATION_PERMISSION_DIALOG_TITLE("Location"),
    LOGGED_OUT_MESSAGE("You have been logged out."),
    LOGIN_LINK("Already have an account? <a href=\"signIn\">Log in</a>"),
    LOGIN_TITLE("Log in"),
    LOGIN_WITH_EMAIL_TITLE("Continue with email"),
    LOGIN_WITH_GOOGLE_TITLE("Continue with Google"),
    LOGIN_WITH_PHONE_NUMBER_TITLE("Continue with phone number"),
    LOGOUT_TITLE("Log out"),
    LOSE_PROGRESS_ON_CANCEL_MESSAGE("If you leave now, your progress will be lost."),
    /**
     * - `$1`: maintenance comment
     */
    MAINTENANCE_EVENT_DESCRIPTION("Maintenance: $1"),
    MEASUREMENT_FEATURE_AD_TRACKING_DISABLE_SUBTITLE("You will no longer earn points for the ads you see."),
    MEASUREMENT_FEATURE_AD_TRACKING_DISABLE_TITLE("Turn off ad tracking?"),
    MEASUREMENT_FEATURE_AD_TRACKING_TEXT("Ad tracking"),
    MEASUREMENT_FEATURE_APP_RESEARCH_DISABLE_SUBTITLE("You will no longer earn points for the apps you use."),
    MEASUREMENT_FEATURE_APP_RESEARCH_DISABLE_TITLE("Turn off app research?"),
    MEASUREMENT_FEATURE_APP_RESEARCH_TEXT("App research"),
    MEASUREMENT_FEATURE_AUDIO_RESEARCH_DISABLE_SUBTITLE("You will no longer earn points for the media you hear."),
    MEASUREMENT_FEATURE_AUDIO_RESEARCH_DISABLE_TITLE("Turn off audio research?"),
    MEASUREMENT_FEATURE_AUDIO_RESEARCH_TEXT("Audio research"),
    MEASUREMENT_FEATURE_I_GOT_IT_TEXT("I got it"),
    MEASUREMENT_FEATURE_KEEP_ON_TEXT("Keep it on"),
    MEASUREMENT_FEATURE_LOCATION_RESEARCH_DISABLE_SUBTITLE("You will no longer earn points for the places you visit."),
    MEASUREMENT_FEATURE_LOCATION_RESEARCH_DISABLE_TITLE("Turn off location research?"),
    MEASUREMENT_FEATURE_LOCATION_RESEARCH_TEXT("Location research"),
    MEASUREMENT_FEATURE_NOTIFICATION_DISABLE_SUBTITLE("You will no longer hear about new surveys and rewards."),
    MEASUREMENT_FEATURE_NOTIFICATION_DISABLE_TITLE("Turn off notifications?"),
    MEASUREMENT_FEATURE_NOTIFICATION_TEXT("Notifications"),
    MEASUREMENT_FEATURE_TURN_OFF_TEXT("Turn off"),
    MEASUREMENT_INFO_HELP_MESSAGE("Keep measurement on to collect points and tickets for the prize draw."),
    MEASUREMENT_INFO_HELP_TITLE("How it works"),
    MEASUREMENT_INFO_RESUMED_MESSAGE("Measurement has been resumed."),
    MEASUREMENT_ONBOARDING_PAGE_1_BODY("The app listens for the media around you and recognises it by its audio fingerprint. No recordings are stored."),
    MEASUREMENT_ONBOARDING_PAGE_1_TITLE("Media measurement"),
    MEASUREMENT_ONBOARDING_PAGE_2_BODY("Every minute of measurement earns you points."),
    MEASUREMENT_ONBOARDING_PAGE_2_TITLE("Earn points"),
    MEASUREMENT_ONBOARDING_PAGE_3_BODY("Your points give you tickets for the monthly prize draw."),
    MEASUREMENT_ONBOARDING_PAGE_3_TITLE("Win prizes"),
    MEASUREMENT_ONBOARDING_PAGE_4_BODY("Turn on more measurement features to earn points faster."),
    MEASUREMENT_ONBOARDING_PAGE_4_TITLE("Points accelerators"),
    MEASUREMENT_ONBOARDING_PAGE_5_BODY("Allow the permissions the app asks for to start measuring."),
    MEASUREMENT_ONBOARDING_PAGE_5_TITLE("Get started"),
    MEASUREMENT_ONBOARDING_TASK_DESCRIPTION("Learn how measurement works and start earning points."),
    MEASUREMENT_ONBOARDING_TASK_TITLE("Start measuring"),
    MEASUREMENT_PAUSE_COMPLETELY_TITLE("Turn off completely"),
    /**
     * - `$1`: number of hours
     */
    MEASUREMENT_PAUSE_MULTIPLE_HOURS_TITLE("Pause for $1 hours"),
    MEASUREMENT_PAUSE_NEXT_DAY_TITLE("Pause until tomorrow"),
    /**
     * - `$1`: number of hours (1)
     */
    MEASUREMENT_PAUSE_SINGLE_HOUR_TITLE("Pause for $1 hour"),
    MEDIA_MONITORING_DISABLED_DESCRIPTION("Measurement is not available for your account."),
    MEDIA_MONITORING_DISABLED_TITLE("Measurement disabled"),
    MEDIA_MONITORING_DISABLE_TITLE("Turn off measurement"),
    MEDIA_MONITORING_ENABLE_TITLE("Turn on measurement"),
    MEDIA_MONITORING_NO_PRIZE_DRAW_DATA_DESCRIPTION("There is no prize draw data yet."),
    MEDIA_MONITORING_OFF_DESCRIPTION("Turn on measurement to start earning points."),
    MEDIA_MONITORING_OFF_TITLE("Measurement is off"),
    MEDIA_MONITORING_ON_DESCRIPTION("You are earning points."),
    MEDIA_MONITORING_ON_TITLE("Measurement is on"),
    MEDIA_MONITORING_PAUSED_REASON_BACKGROUND("Measurement cannot run in the background on this device."),
    MEDIA_MONITORING_PAUSED_REASON_LOW_BATTERY("Measurement is paused because the battery is low."),
    MEDIA_MONITORING_PAUSED_REASON_MICROPHONE("Measurement is paused because the microphone is in use."),
    MEDIA_MONITORING_PAUSED_REASON_NO_PERMISSION("Measurement is paused because a permission is missing."),
    MEDIA_MONITORING_PAUSED_REASON_TIME_OF_DAY("Measurement is paused at this time of day."),
    MEDIA_MONITORING_PAUSED_REASON_UNKNOWN("Measurement is paused."),
    /**
     * - `$1`: time the pause ends
     */
    MEDIA_MONITORING_PAUSED_REASON_USER_INITIATED("Measurement is paused until $1."),
    MEDIA_MONITORING_PAUSED_TITLE("Measurement is paused"),
    MEDIA_MONITORING_PAUSE_TITLE("Pause measurement"),
    MEDIA_MONITORING_RESUME_MEASUREMENT_TITLE("Resume measurement"),
    MEDIA_MONITORING_SLEEP_TITLE("Sleep"),
    MEDIA_MONITORING_STARTING_DESCRIPTION("Measurement is starting."),
    MEDIA_MONITORING_STARTING_TITLE("Starting"),
    MEDIA_MONITORING_STATUS_LAST_INTERVAL_SCORE_TITLE("Points this period"),
    MEDIA_MONITORING_STOPPING_DESCRIPTION("Measurement is stopping."),
    MEDIA_MONITORING_STOPPING_TITLE("Stopping"),
    MEDIA_RESEARCH_PERIOD_POINTS_TITLE("Points this period"),
    /**
     * - `$1`: total multiplier
     */
    MEDIA_RESEARCH_POINTS_ACCELERATORS_TOTAL_TITLE("Total multiplier: $1"),
    MEDIA_RESEARCH_POINTS_ACCELERATOR_MULTIPLIER_OFF_DESCRIPTION("Turn it on to earn points faster."),
    MEDIA_RESEARCH_POINTS_ACCELERATOR_MULTIPLIER_ON_DESCRIPTION("You are earning points faster."),
    MEDIA_RESEARCH_POINTS_ACCELERATOR_TITLE("Points accelerator"),
    MEDIA_RESEARCH_PRIZE_DRAW_TITLE("Prize draw"),
    MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_DESCRIPTION_DEFAULT("Qualify in every period to enter the special prize draw."),
    MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_DESCRIPTION_NONE("You have not qualified for a period yet."),
    /**
     * - `$1`: number of periods qualified in
     */
    MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_DESCRIPTION_REACHED("You qualified in $1 period(s)."),
    /**
     * - `$1`: period number, from 1
     */
    MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_PERIOD_TITLE("Period $1"),
    MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_PROGRESS_TITLE("Your progress"),
    MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_TITLE("Special prize draw"),
    MEDIA_RESEARCH_TOTAL_POINTS_ACCELERATOR_TITLE("Total"),
    MEDIA_TAGGING_FEATURE_TITLE("Media tagging"),
    MEDIA_TAGGING_PLAYBOOK_HOW_IT_WORKS_DESCRIPTION("Keep the app running and it recognises the media you hear."),
    MEDIA_TAGGING_PLAYBOOK_HOW_IT_WORKS_TITLE("How it works"),
    MEDIA_TAGGING_PLAYBOOK_IDENTIFY_DESCRIPTION("The app identifies TV, radio and streaming content by its audio fingerprint."),
    MEDIA_TAGGING_PLAYBOOK_IDENTIFY_TITLE("Identify media"),
    MEDIA_TAGGING_PLAYBOOK_REWARDS_DESCRIPTION("Every recognised minute earns you points for the prize draw."),
    MEDIA_TAGGING_PLAYBOOK_REWARDS_TITLE("Rewards"),
    MICROPHONE_PERMISSION("microphone"),
    MONITORING_NOTIFICATION_CHANNEL_TITLE("Measurement"),
    MORE_TITLE("More"),
    MY_FOREST_HOW_IT_WORKS_TEXT("For the points you collect, we plant trees."),
    MY_FOREST_HOW_IT_WORKS_TITLE("How it works"),
    MY_FOREST_TITLE("My forest"),
    MY_FOREST_TREE_PLANTING_TEXT("Together with our partners we plant trees around the world."),
    MY_FOREST_TREE_PLANTING_TITLE("Tree planting"),
    NEXT_TITLE("Next"),
    NOTIFICATION_PERMISSION("notifications"),
    NOTIFICATION_PERMISSION_DIALOG_DESCRIPTION("Allow notifications so we can tell you about new surveys and rewards."),
    NOTIFICATION_PERMISSION_DIALOG_TITLE("Notifications"),
    NOT_YET_AVAILABLE_TITLE("Not yet available"),
    NO_DATA_DESCRIPTION("There is nothing to show here yet."),
    NO_DATA_TITLE("No data"),
    /**
     * - `$1`: name of the missing permission
     */
    NO_PERMISSION_ERROR("Permission for $1 has not been granted."),
    NO_RESULTS_DESCRIPTION("No results found."),
    NO_SURVEYS_TITLE("No surveys available right now. Check back later!"),
    NO_THANKS_TITLE("No, thanks"),
    OK_TITLE("OK"),
    OPEN_EMAIL_ACTION_TITLE("Open email app"),
    OPEN_SETTINGS_TITLE("Open settings"),
    OR("or"),
    PAGE_NOT_FOUND_DESCRIPTION("The page you are looking for could not be found."),
    PHONE_DISCLAIMER("We only use your phone number to verify your account."),
    PHONE_NUMBER_STATUS_NONE("Not set"),
    PHONE_NUMBER_STATUS_NOT_YET_VALIDATED("Not yet validated"),
    PHONE_NUMBER_STATUS_PENDING("Pending verification"),
    PHONE_NUMBER_STATUS_VERIFIED("Verified"),
    PHONE_NUMBER_TITLE("Phone number"),
    PHONE_NUMBER_VALIDATION_ERROR_INVALID_IP("Your phone number could not be validated over this network. Please switch to mobile data and try again."),
    PHONE_NUMBER_VALIDATION_ERROR_INVALID_RESPONSE("Your phone number could not be validated. Please try again later."),
    PHONE_NUMBER_VALIDATION_ERROR_NOT_FOUND("Your phone number could not be found with your mobile operator."),
    /**
     * - `$1`: error reported by the validation service
     */
    PHONE_NUMBER_VALIDATION_ERROR_OTHER("Your phone number could not be validated: $1"),
    PHONE_NUMBER_VALIDATION_ERROR_RATE_LIMIT_REACHED("Too many validation attempts. Please try again later."),
    PHONE_NUMBER_VALIDATION_ERROR_UNSUPPORTED_OPERATOR("Your mobile operator is not supported for phone number validation."),
    PHONE_NUMBER_VERIFICATION_INFO_MESSAGE("We sent you a text message with a code to verify your phone number."),
    PHONE_NUMBER_VERIFICATION_INFO_TITLE("Verify your phone number"),
    PHONE_NUMBER_VERIFIED_MESSAGE("Your phone number has been verified."),
    PING_SUPPORT_TASK_TITLE("Contact support"),
    POLLS_NO_MORE_AVAILABLE("You have answered all polls. Check back later for new ones!"),
    /**
     * - `$1`: answer title
     */
    POLLS_OPTION_YOU("$1 (you)"),
    POLLS_UNAVAILABLE("Polls are not available right now."),
    /**
     * - `$1`: poll category title
     */
    POLL_TITLE("Poll: $1"),
    PREMIUM_SURVEY_OPPORTUNITY_AVAILABLE_DESCRIPTION("A premium survey is available for you."),
    PREMIUM_SURVEY_OPPORTUNITY_BANNER_TITLE("Premium"),
    PREMIUM_SURVEY_OPPORTUNITY_DISABLED_DESCRIPTION("Premium surveys are locked for now."),
    PREMIUM_SURVEY_OPPORTUNITY_DISABLED_POPUP_DESCRIPTION("Keep measurement enabled and complete more tasks to unlock premium surveys."),
    PREMIUM_SURVEY_OPPORTUNITY_TITLE("Premium survey"),
    PREMIUM_SURVEY_OPPORTUNITY_UNAVAILABLE_DESCRIPTION("No premium survey is available right now."),
    PREMIUM_SURVEY_OPPORTUNITY_UNAVAILABLE_POPUP_DESCRIPTION("There is no premium survey for you right now. Check back later!"),
    PREVIOUS_TITLE("Previous"),
    PRIVACY_POLICY_TITLE("Privacy policy"),
    PRIZE_DRAW_ENTRY_TIER_DESCRIPTION("Entry tier"),
    /**
     * - `$1`: draw date
     */
    PRIZE_DRAW_EVENT_DESCRIPTION("Prize draw of $1"),
    PRIZE_DRAW_FRIEND_REFERRAL_BUTTON("Invite a friend"),
    PRIZE_DRAW_HELP_ITEM_1_CONTENT("Keep measurement on to collect points."),
    PRIZE_DRAW_HELP_ITEM_1_TITLE("Collect points"),
    PRIZE_DRAW_HELP_ITEM_2_CONTENT("Your points unlock the tiers of the prize draw."),
    PRIZE_DRAW_HELP_ITEM_2_TITLE("Unlock tiers"),
    PRIZE_DRAW_HELP_ITEM_3_CONTENT("Every tier has its own prizes."),
    PRIZE_DRAW_HELP_ITEM_3_TITLE("Tier prizes"),
    PRIZE_DRAW_HELP_ITEM_4_CONTENT("The higher your tier, the bigger the prizes."),
    PRIZE_DRAW_HELP_ITEM_4_TITLE("Higher tiers"),
    PRIZE_DRAW_HELP_ITEM_5_CONTENT("Points accelerators help you reach higher tiers faster."),
    PRIZE_DRAW_HELP_ITEM_5_TITLE("Points accelerators"),
    PRIZE_DRAW_HELP_ITEM_6_CONTENT("The draw takes place at the end of the period."),
    PRIZE_DRAW_HELP_ITEM_6_TITLE("The draw"),
    PRIZE_DRAW_HELP_ITEM_7_CONTENT("Winners are shown in the app after the draw."),
    PRIZE_DRAW_HELP_ITEM_7_TITLE("Winners"),
    PRIZE_DRAW_HELP_ITEM_8_CONTENT("Prizes are credited to your account."),
    PRIZE_DRAW_HELP_ITEM_8_TITLE("Prizes"),
    PRIZE_DRAW_HELP_ITEM_9_CONTENT("Your points start again from zero in the next period."),
    PRIZE_DRAW_HELP_ITEM_9_TITLE("Next period"),
    PRIZE_DRAW_HELP_TITLE("Prize draw help"),
    PRIZE_DRAW_LAST_WINNERS_TITLE("Last winners"),
    /**
     * - `$1`: level name
     */
    PRIZE_DRAW_LEVEL_TITLE("$1 tier"),
    PRIZE_DRAW_NO_WINNERS_PLACEHOLDER("There are no winners yet."),
    PRIZE_DRAW_RULES_POINTS_ACCELERATORS_TEXT("Points accelerators multiply the points you earn while they are on."),
    PRIZE_DRAW_RULES_POINTS_ACCELERATORS_TITLE("Points accelerators"),
    PRIZE_DRAW_RULES_PRIZE_DRAW_TEXT("Your points in a period decide the tier in which you enter the prize draw."),
    PRIZE_DRAW_RULES_PRIZE_DRAW_TITLE("Prize draw"),
    PRIZE_DRAW_RULES_SHORTENED_TITLE("Rules"),
    PRIZE_DRAW_RULES_TITLE("Prize draw rules"),
    PRIZE_DRAW_SUBTITLE_MULTI_REWARD("Win one of these prizes"),
    PRIZE_DRAW_SUBTITLE_SINGLE_REWARD("Win this prize"),
    PRIZE_DRAW_TERMS_TITLE("Prize draw terms"),
    PRIZE_DRAW_TIER_LOCKED_DESCRIPTION("Collect more points to unlock this tier."),
    PRIZE_DRAW_TIER_UNLOCKED_DESCRIPTION("You unlocked this tier."),
    PRIZE_DRAW_TITLE("Prize draw"),
    PRIZE_DRAW_WINNERS_TITLE("Winners"),
    PRIZE_DRAW_WINNER_YOU("You"),
    PROFILE_IMAGE_TITLE("Profile picture"),
    PROFILE_TASK_DESCRIPTION("Tell us more about yourself."),
    /**
     * - `$1`: qualification group title
     */
    PROFILE_TASK_TITLE("Profile: $1"),
    PROFILE_WIZARD_BIRTHDATE_INVALID("Please enter a valid birth date."),
    PROFILE_WIZARD_DATE_INVALID("Please enter a valid date."),
    /**
     * - `$1`: earliest date
     * - `$2`: latest date
     */
    PROFILE_WIZARD_DATE_INVALID_BETWEEN("Please enter a date between $1 and $2."),
    /**
     * - `$1`: earliest date
     */
    PROFILE_WIZARD_DATE_INVALID_GREATER_THAN("Please enter a date after $1."),
    /**
     * - `$1`: latest date
     */
    PROFILE_WIZARD_DATE_INVALID_LESS_THAN("Please enter a date before $1."),
    PROFILE_WIZARD_DEFAULT_PLACEHOLDER("Your answer"),
    PROFILE_WIZARD_NAME_INVALID("Please enter a valid name."),
    PROFILE_WIZARD_NUMBER_INVALID("Please enter a valid number."),
    /**
     * - `$1`: minimum
     * - `$2`: maximum
     */
    PROFILE_WIZARD_NUMBER_INVALID_BETWEEN("Please enter a number between $1 and $2."),
    /**
     * - `$1`: minimum
     */
    PROFILE_WIZARD_NUMBER_INVALID_GREATER_THAN("Please enter a number greater than $1."),
    /**
     * - `$1`: maximum
     */
    PROFILE_WIZARD_NUMBER_INVALID_LESS_THAN("Please enter a number less than $1."),
    PROFILE_WIZARD_POSTAL_CODE_INVALID("Please enter a valid postal code."),
    PROFILE_WIZARD_TEXT_INVALID("Please enter a valid answer."),
    /**
     * - `$1`: item name
     */
    PURCHASED_ITEM_DESCRIPTION("Purchased $1"),
    /**
     * - `$1`: item title
     */
    PURCHASE_COMPLETED_BODY("Your $1 is on its way."),
    PURCHASE_COMPLETED_TITLE("Purchase completed"),
    /**
     * - `$1`: item title
     * - `$2`: price
     */
    PURCHASE_CONFIRMATION_PROMPT("Do you want to buy $1 for $2?"),
    PURCHASE_CONFIRMATION_TITLE("Confirm purchase"),
    QUALIFICATION_SURVEY_TASK_DESCRIPTION("Answer a few questions to get better matching surveys."),
    /**
     * - `$1`: qualification group title
     */
    QUALIFICATION_SURVEY_TASK_TITLE("Questions: $1"),
    /**
     * - `$1`: description of the corrected event
     */
    RECONCILIATION_EVENT_DESCRIPTION("Correction of: $1"),
    RECONCILIATION_NO_TARGET_DESCRIPTION("Correction"),
    /**
     * - `$1`: task title
     */
    RECONCILIATION_TASK_EVENT_DESCRIPTION("Correction for task: $1"),
    RECORDING_PERMISSION_DIALOG_DESCRIPTION("Allow microphone access so we can recognise the media you hear and reward you for it."),
    RECORDING_PERMISSION_DIALOG_TITLE("Microphone"),
    REFERRAL_CONVERSION_TASK_TITLE("Your friend joined"),
    REFERRAL_TASK_TITLE("Invite a friend"),
    REFRESH_TITLE("Refresh"),
    REPORT_TITLE("Report"),
    RETRY_TITLE("Retry"),
    REVERT_ACTION_TITLE("Revert"),
    REWARD_POP_UP_DESCRIPTION("You earned:"),
    REWARD_POP_UP_TITLE("Congratulations!"),
    SCREENER_TITLE("Screener"),
    SCROLL_TO_BOTTOM_TITLE("Scroll to the bottom"),
    SERVER_DATA_CHANGED_DESCRIPTION("The data on the server has changed. Refresh to see the latest version."),
    SERVER_DATA_CHANGED_TITLE("Data changed"),
    SERVER_MAINTENANCE_ONGOING_TITLE("Server maintenance is in progress. Some features may not be available."),
    /**
     * - `$1`: time left until the maintenance
     */
    SERVER_MAINTENANCE_PENDING_TITLE("Server maintenance starts in $1."),
    SETTINGS_LEGAL("Legal"),
    SIGNUP_LINK("No account yet? <a href=\"signUp\">Sign up</a>"),
    SIGNUP_TITLE("Sign up"),
    SIGN_WITH_GOOGLE_NO_ACCOUNTS_ERROR("No Google account was found on this device."),
    SKIP_TITLE("Skip"),
    SOCIAL_CHANNELS_DESCRIPTION("Follow us on our social channels."),
    SOCIAL_CHANNELS_TITLE("Social channels"),
    SOUND_EFFECTS_TITLE("Sound effects"),
    SPECIAL_PRIZE_DRAW_HELP_TITLE("Special prize draw help"),
    SPECIAL_PRIZE_DRAW_INFO_POPUP_BUTTON("Got it"),
    SPECIAL_PRIZE_DRAW_INFO_POPUP_DESCRIPTION("Qualify in every period of the month to enter the special prize draw."),
    /**
     * - `$1`: the next special prize
     */
    SPECIAL_PRIZE_DRAW_INFO_POPUP_TITLE("Win $1"),
    STAY_HERE_TITLE("Stay here"),
    SUBMIT_TITLE("Submit"),
    SURVEY_ABORT_DESCRIPTION("Do you really want to leave this survey? Your answers will be lost."),
    SURVEY_ABORT_TITLE("Leave survey?"),
    SURVEY_CONTINUE_TITLE("Continue survey"),
    SURVEY_EXIT_TITLE("Leave"),
    SURVEY_FEEDBACK_CATEGORY_PLACEHOLDER("Choose a category"),
    SURVEY_FEEDBACK_CATEGORY_QUESTION("What was the survey about?"),
    SURVEY_FEEDBACK_KNOWN_REWARD_TITLE("Thanks for taking the survey!"),
    SURVEY_FEEDBACK_RATING_QUESTION("How would you rate this survey?"),
    SURVEY_FEEDBACK_STATUSES_QUESTION("What could be better?"),
    SURVEY_FEEDBACK_UNKNOWN_REWARD_TITLE("Thanks! Your reward will follow once the survey is confirmed."),
    SURVEY_OPPORTUNITY_GENERIC_TASK_TITLE("Survey"),
    SURVEY_OPPORTUNITY_TASK_DESCRIPTION("Take a survey and earn coins."),
    SURVEY_STATUS_ALREADY_CLOSED("Already closed"),
    SURVEY_STATUS_BAD_UI("Hard to use"),
    SURVEY_STATUS_GOT_STUCK("Got stuck"),
    SURVEY_STATUS_IRRELEVANT("Not relevant to me"),
    SURVEY_STATUS_LOW_REWARD("Reward too low"),
    SURVEY_STATUS_OTHER("Other"),
    SURVEY_STATUS_REPETITIVE("Repetitive"),
    SURVEY_STATUS_TECHNICAL_ERROR("Technical error"),
    SURVEY_STATUS_TERMINATED_MIDWAY("Ended midway"),
    SURVEY_STATUS_TOO_LONG("Too long"),
    SURVEY_STATUS_TOO_PERSONAL("Too personal"),
    SURVEY_STATUS_UNCLEAR("Unclear questions"),
    SURVEY_TASK_APP_CATEGORY_DESCRIPTION("A survey about the apps you use."),
    /**
     * - `$1`: survey class
     */
    SURVEY_TASK_TITLE("$1 survey"),
    SURVEY_TASK_WITHOUT_CATEGORY_DESCRIPTION("Share your opinion and earn coins."),
    /**
     * - `$1`: category title
     */
    SURVEY_TASK_WITH_CATEGORY_DESCRIPTION("A survey about $1."),
    TAKE_PHOTO_TITLE("Take a photo"),
    TASK_LOCKED_NO_INFO_DESCRIPTION("This task is locked."),
    TASK_LOCKED_TITLE("Task locked"),
    TERMS_PRIVACY_DISCLAIMER("By continuing you accept our <a href=\"terms\">terms and conditions</a> and <a href=\"privacy\">privacy policy</a>."),
    TERMS_TITLE("Terms and conditions"),
    TEST_VERSION_INFO("This is a test version of the app."),
    TOUR_TITLE("Tour"),
    TRANSACTIONS_TITLE("Transactions"),
    TREE_PLANTING_TITLE("Tree planting"),
    /**
     * - `$1`: support email address
     */
    UNEXPECTED_ERROR_COPY_CONFIRMATION_MESSAGE("The error report was copied. Please send it to $1."),
    UNEXPECTED_ERROR_DESCRIPTION("An unexpected error occurred. Please try again later."),
    /**
     * - `$1`: error id
     */
    UNEXPECTED_ERROR_MAIL_MESSAGE("Please describe what you were doing when the error occurred.\n\nError ID: $1"),
    /**
     * - `$1`: error id
     */
    UNEXPECTED_ERROR_MAIL_SUBJECT("Error report $1"),
    UNKNOWN("Unknown"),
    UNKNOWN_EVENT_DESCRIPTION("Other"),
    UNKNOWN_TRANSACTION("Unknown transaction"),
    UNSUPPORTED_ACTION("This action is not supported by this version of the app."),
    UPDATE_EMAIL_ADDRESS_TITLE("Update email address"),
    USAGE_CONSENT_AD_USER_DATA_DETAILS("Allow us to use your data for advertising purposes."),
    USAGE_CONSENT_AD_USER_DATA_TITLE("Ad user data"),
    USAGE_CONSENT_ANALYTICS_STORAGE_DETAILS("Allow us to store analytics data about your app usage."),
    USAGE_CONSENT_ANALYTICS_STORAGE_TITLE("Analytics storage"),
    USAGE_CONSENT_TITLE("Usage consent"),
    USE_DEFAULT_VALUES_DESCRIPTION("Default values are used."),
    VALIDATION_EVENT_DESCRIPTION("Account validated"),
    VERIFICATION_BODY("Enter the code we sent you."),
    VERIFICATION_CODE("Verification code"),
    /**
     * - `$1`: seconds left
     */
    VERIFICATION_CODE_RESEND_ACTION_COUNTDOWN_TITLE("Resend code in $1 s"),
    VERIFICATION_CODE_RESEND_ACTION_TITLE("Resend code"),
    /**
     * - `$1`: the phone number or email address the code was sent to
     */
    VERIFICATION_CODE_RESEND_TITLE("Did not get a code at $1?"),
    /**
     * - `$1`: phone number or email address
     */
    VERIFICATION_CODE_SENT("We sent a verification code to $1."),
    VERIFY_ACTION_TITLE("Verify"),
    VERIFY_EMAIL_TASK_DESCRIPTION("Verify your email address to secure your account."),
    VERIFY_EMAIL_TASK_TITLE("Verify your email address"),
    VERIFY_PHONE_NUMBER_TASK_DESCRIPTION("Verify your phone number to secure your account."),
    VERIFY_PHONE_NUMBER_TASK_TITLE("Verify your phone number"),
    VERIFY_PROFILE_TASK_TITLE("Verify your profile"),
    /**
     * - `$1`: error message
     */
    WEBVIEW_SERVER_ERROR_MESSAGE("The page could not be loaded: $1"),
    XP_TITLE("XP"),
    YOUR_REFERRALS_EMPTY_DESCRIPTION("You have not referred any friends yet.");

    /**
     * The fixed prefix joined to the constant's name in PascalCase, so renaming a constant changes
     * its key.
     */
    override val key: String
        get() = "com.taldatix.measurementapp.strings." + name.toPascalCase()

    override val defaultText: String
        get() = defaultValue
}
