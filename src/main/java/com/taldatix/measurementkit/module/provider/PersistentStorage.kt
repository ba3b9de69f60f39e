package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementkit.model.analytics.SignInMethod
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.model.media.MediaItemPlaybackState
import com.taldatix.measurementkit.model.rating.ReminderThreshold
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import com.taldatix.measurementkit.model.user.Qualification
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import org.lanvibex.model.wallet.CurrencyIdentifier
import app.gamification.reward.Achievement
import app.observable.ChangeHandler
import app.observable.Observable
import format.SerialLocale
import format.TypeToken
import kotlin.reflect.KProperty1
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.LocalDate
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.gamification.UserScore

/**
 * Provides access to persistent properties that are backed up in a permanent storage.
 */
interface PersistentStorage : Observable<PersistentStorage> {

    /**
     * Observers are keyed by a property reference such as
     * PersistentStorage::isSoundEffectsEnabled, not by the string key used in getValue and
     * setValue.
     */
    override fun <T> addObserver(property: KProperty1<PersistentStorage, T>, observer: ChangeHandler<T>)

    /**
     * Both values are nullable because a nullable property can change to or from null, for example
     * when setValue is called with null to delete the field.
     */
    override fun <T> notifyObservers(property: KProperty1<PersistentStorage, T>, oldValue: T, newValue: T)

    /**
     * Takes the same property and handler pair that was passed to addObserver.
     */
    override fun <T> removeObserver(property: KProperty1<PersistentStorage, T>, observer: ChangeHandler<T>)

    /**
     * Get the `current` value stored for [key].
     *
     * @see [getPersistentProperty]
     * @param [key] The key of the field being observed.
     * @param [type] The expected deserialized type of the object.
     * @param [secure] `true` if field values should be encrypted, `false` otherwise.
     * @return The current value for [key] or `null` if not set/deleted previously.
     */
    fun <T : Any> getValue(key: String, type: TypeToken<T>, secure: Boolean): T?

    /**
     * Sets the `current` value for [key].
     *
     * @see [setPersistentProperty]
     * @param [key] The key of the field to create/update.
     * @param [type] The expected deserialized type of the object.
     * @param [value] The value to set or `null` to delete the field.
     * @param [secure] `true` if field values should be encrypted, `false` otherwise.
     * @param protectedFromReset `true` if the field should be protected from a reset, `false` otherwise.
     */
    fun <T : Any> setValue(
        key: String,
        type: TypeToken<T>,
        value: T?,
        secure: Boolean,
        protectedFromReset: Boolean,
    )

    /**
     * Validate the stored data.
     *
     * @return `true` if the stored data is valid, `false` otherwise.
     */
    fun validate(): Boolean

    /** Indicate if the storage is locked and needs to be unlocked. */
    val isLocked: Boolean

    /**
     * This is the only assignable property in this group; the values below it cannot be assigned
     * through this interface.
     */
    var firstMeasurementStartedTimestamp: Timestamp?
    val phoneNumber: String?
    val countryCode: String?
    val accountBalances: Map<CurrencyKey, Decimal>?
    val acceptedTerms: AcceptedTerms?
    val acceptedAnalyticsTermsVersion: Int?
    val measurementState: MeasurementState
    val lastBootedVersion: String?

    /** A stored map of latest retrieved scores to [Achievement]s. */
    val lastScores: Map<Achievement, Decimal>

    /** A late retrieved account balances. */
    val lastAccountBalances: Map<CurrencyIdentifier, Decimal>

    /**
     * The latest known retention in days.
     */
    var lastRetentionDays: Int

    /**
     * The latest known measurement days since enrollment.
     */
    var lastMeasurementDays: Int

    /**
     * The latest known measurement date.
     */
    var lastMeasurementDate: LocalDate?

    /**
     * The version for which a panel sync returned as already migrated.
     */
    var panelSyncMigratedVersion: String?

    /**
     * The sign-in data used for the last successful sign-in attempt.
     */
    var lastSignInData: SignInData?

    /**
     * The last given access token response.
     */
    val lastAccessTokenResponse: AccessTokenResponse?

    /**
     * Observable settings values.
     */
    var isSoundEffectsEnabled: Boolean
    /**
     * These flags are non-null, so each one must give a value even when nothing has been stored
     * for it.
     */
    var isRecordingPermissionDenied: Boolean
    /**
     * Unlike the flags around it, this one is nullable, so null is a separate state from false and
     * callers must handle it.
     */
    var isLocationDemoEnabled: Boolean?
    var isAlwaysOnModeEnabled: Boolean
    var isAudioBackgroundModeEnabled: Boolean
    var shouldShowOnboarding: Boolean
    var shouldShowMigrationOnboarding: Boolean

    /**
     * Read-only here, so it cannot be assigned through this interface, and it is null when no
     * value is stored.
     */
    val emailAddress: String?

    /**
     * The current user language code.
     */
    val languageCode: String?

    /**
     * The last time an application update was suggested.
     */
    var lastSuggestedUpdateTimestamp: Timestamp?

    /**
     * The first time a user signed in.
     */
    var firstSignInTimestamp: Timestamp?

    var isMeasurementInfoHelpShown: Boolean

    /**
     * The local code verifier
     */
    val codeVerifier: String?

    /**
     * The locally stored configuration
     */
    var configuration: Configuration?

    var lastQualificationDisclaimerAcceptedTimestamp: Timestamp?
    var lastSurveyDisclaimerAcceptedTimestamp: Timestamp?

    var positiveAppReviewGiven: Boolean
    var referralReminderAccepted: Boolean

    /**
     * The measurement features the user has already touched.
     */
    var touchedMeasurementFeatures: Set<MeasurementStateFeatureFlag>

    /**
     * The set of highlighted features.
     */
    var highlightedFeatures: Set<String>

    /**
     * The method used for the first sign-in.
     */
    var firstSignInMethod: SignInMethod?

    /**
     * Last shown thresholds of recurring reminders.
     */
    var lastShownReferralReminderThreshold: ReminderThreshold?
    var lastShownRatingThreshold: ReminderThreshold?
    var lastShownSpecialZenreRixReminderThreshold: ReminderThreshold?

    /**
     * The current locale.
     */
    val locale: SerialLocale

    /**
     * Gamification user score increments which are summed locally.
     */
    var localScoreIncrements: Map<ScoreKey, Double>

    /**
     * The stored registration token.
     */
    val registrationToken: String?

    /**
     * Last server score of a [ScoreKey].
     */
    var lastServerScores: Map<ScoreKey, Double>?

    /**
     * Media item playback states by id.
     */
    var mediaItemPlaybackStates: Map<String, MediaItemPlaybackState>

    /**
     * Survey answers given per media item.
     */
    var mediaItemSurveyAnswers: Map<String, Set<Qualification>>

    /** Store score data for first start of a day. */
    var startOfDayScores: Map<Timestamp, List<UserScore>>
}
