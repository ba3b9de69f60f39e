package com.taldatix.measurementkit.module.provider

import android.content.Context
import android.os.UserManager
import app.gamification.reward.Achievement
import app.logging.PlayerSession
import app.messaging2.ProviderHost
import app.messaging2.ProviderListener
import app.observable.ChangeHandler
import app.observable.MeasurementKitTag
import app.observable.Observable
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
import com.taldatix.measurementkit.module.support.ObservableImpl
import format.SerialLocale
import format.TypeToken
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.LocalDate
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.gamification.UserScore
import org.lanvibex.model.wallet.CurrencyIdentifier

/**
 * The persistent storage of the measurement kit: every property is kept in [backend] (the
 * encrypted shared preferences of the app by default) under its property name, and observers of a
 * property are told of every write. The backend is opened on first use, which needs the user to
 * have unlocked the device once since boot ([isLocked]).
 *
 * A reset clears every property except those protected from it (what belongs to the installation
 * rather than to the signed-in user, like the onboarding flag or the last sign-in).
 */
class PersistentStorageProvider(
    private val backend: PersistentStorage2,
) : ProviderListener, PersistentStorage, Observable<PersistentStorage> by ObservableImpl() {

    constructor() : this(EncryptedPropertyStore())

    /** A stored property: its key, type and whether a reset keeps it. */
    private class Field(
        val name: String,
        val type: TypeToken<*>,
        val secure: Boolean,
        val protectedFromReset: Boolean,
        val property: KProperty<*>,
    )

    private val fields = mutableListOf<Field>()

    private var platformContext: PlayerSession? = null

    /** The backend, opened for the app on first use. */
    private val storage: PersistentStorage2 by lazy { loadStorage(this) }

    override fun onCreate(context: ProviderHost) {
        platformContext = context.scheduler
    }

    override fun onConfiguration(config: Map<String, String>) {
    }

    // region storage access

    override fun <T : Any> getValue(key: String, type: TypeToken<T>, secure: Boolean): T? =
        storage.get(key, type, secure)

    override fun <T : Any> setValue(
        key: String,
        type: TypeToken<T>,
        value: T?,
        secure: Boolean,
        protectedFromReset: Boolean,
    ) {
        storage.put(key, type, secure, value)
    }

    /**
     * Whether the device has not been unlocked since boot, so the encrypted storage can't be
     * opened yet.
     */
    override val isLocked: Boolean
        get() {
            val context = platformContext?.getContext() ?: return true
            val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager?
            return userManager != null && !userManager.isUserUnlocked
        }

    /**
     * Reads every stored property once; a property that can't be read is removed, so a broken
     * value can't fail the app again.
     */
    override fun validate(): Boolean {
        MeasurementKitTag.DEFAULT.debug { validatingStorageMessage() }
        var valid = true
        for (field in fields) {
            val readable = try {
                storage.getRaw(field.name, field.type)
                true
            } catch (e: PersistentStorageException) {
                MeasurementKitTag.DEFAULT.warn { "Removing unreadable property '${field.name}': $e" }
                false
            } catch (e: IllegalArgumentException) {
                MeasurementKitTag.DEFAULT.warn { "Removing unreadable property '${field.name}': $e" }
                false
            }
            if (!readable) {
                valid = false
                storage.putRaw(field.name, field.type, null)
            }
        }
        return valid
    }

    /**
     * Clears the stored properties, except those protected from reset. With [allowRecoveries]
     * everything is wiped, protected properties and unreadable data included.
     */
    fun reset(allowRecoveries: Boolean) {
        MeasurementKitTag.DEFAULT.debug { "Resetting persistent storage (allowRecoveries=$allowRecoveries)" }
        val cleared = fields.filter { allowRecoveries || !it.protectedFromReset }
        val oldValues = cleared.associateWith { readOrNull(it) }
        if (allowRecoveries) {
            storage.clear()
        } else {
            for (field in cleared) {
                storage.putRaw(field.name, field.type, null)
            }
        }
        for (field in cleared) {
            val oldValue = oldValues[field]
            @Suppress("UNCHECKED_CAST")
            val property = field.property as KProperty1<PersistentStorage, Any?>
            val newValue = property.get(this)
            if (oldValue != newValue) {
                notifyObservers(property, oldValue, newValue)
            }
        }
    }

    private fun readOrNull(field: Field): Any? = try {
        @Suppress("UNCHECKED_CAST")
        (field.property as KProperty1<PersistentStorage, Any?>).get(this)
    } catch (e: PersistentStorageException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }

    // endregion

    // region delegates

    /** Delegate of a stored property that reads as null while nothing is stored. */
    private inner class OptionalField<T : Any>(
        private val type: TypeToken<T>,
        private val secure: Boolean,
        private val protectedFromReset: Boolean,
    ) : PropertyDelegateProvider<PersistentStorageProvider, ReadWriteProperty<PersistentStorageProvider, T?>> {
        override fun provideDelegate(
            thisRef: PersistentStorageProvider,
            property: KProperty<*>,
        ): ReadWriteProperty<PersistentStorageProvider, T?> {
            fields += Field(property.name, type, secure, protectedFromReset, property)
            return object : ReadWriteProperty<PersistentStorageProvider, T?> {
                override fun getValue(thisRef: PersistentStorageProvider, property: KProperty<*>): T? =
                    storage.get(property.name, type, secure)

                override fun setValue(thisRef: PersistentStorageProvider, property: KProperty<*>, value: T?) {
                    val oldValue = getValue(thisRef, property)
                    storage.put(property.name, type, secure, value)
                    @Suppress("UNCHECKED_CAST")
                    notifyObservers(property as KProperty1<PersistentStorage, T?>, oldValue, value)
                }
            }
        }
    }

    /** Delegate of a stored property that reads as [default] while nothing is stored. */
    private inner class RequiredField<T : Any>(
        private val type: TypeToken<T>,
        private val secure: Boolean,
        private val protectedFromReset: Boolean,
        private val default: () -> T,
    ) : PropertyDelegateProvider<PersistentStorageProvider, ReadWriteProperty<PersistentStorageProvider, T>> {
        override fun provideDelegate(
            thisRef: PersistentStorageProvider,
            property: KProperty<*>,
        ): ReadWriteProperty<PersistentStorageProvider, T> {
            fields += Field(property.name, type, secure, protectedFromReset, property)
            return object : ReadWriteProperty<PersistentStorageProvider, T> {
                override fun getValue(thisRef: PersistentStorageProvider, property: KProperty<*>): T =
                    storage.get(property.name, type, secure) ?: default()

                override fun setValue(thisRef: PersistentStorageProvider, property: KProperty<*>, value: T) {
                    val oldValue = getValue(thisRef, property)
                    storage.put(property.name, type, secure, value)
                    @Suppress("UNCHECKED_CAST")
                    notifyObservers(property as KProperty1<PersistentStorage, T>, oldValue, value)
                }
            }
        }
    }

    private inline fun <reified T : Any> optional(
        secure: Boolean = false,
        protectedFromReset: Boolean = false,
    ) = OptionalField(TypeToken<T>(), secure, protectedFromReset)

    private inline fun <reified T : Any> required(
        secure: Boolean = false,
        protectedFromReset: Boolean = false,
        noinline default: () -> T,
    ) = RequiredField(TypeToken<T>(), secure, protectedFromReset, default)

    // endregion

    // region properties

    override var firstMeasurementStartedTimestamp: Timestamp? by optional<Timestamp>(protectedFromReset = true)
    override var phoneNumber: String? by optional<String>(secure = true)
    override var countryCode: String? by optional<String>()
    override var accountBalances: Map<CurrencyKey, Decimal>? by optional<Map<CurrencyKey, Decimal>>()
    override var acceptedTerms: AcceptedTerms? by optional<AcceptedTerms>()
    override var acceptedAnalyticsTermsVersion: Int? by optional<Int>()
    override var measurementState: MeasurementState by required(default = ::defaultMeasurementState)
    override var lastBootedVersion: String? by optional<String>(protectedFromReset = true)
    override var lastScores: Map<Achievement, Decimal> by required(default = ::defaultLastScores)
    override var lastAccountBalances: Map<CurrencyIdentifier, Decimal> by required(default = ::defaultLastAccountBalances)
    override var lastRetentionDays: Int by required(protectedFromReset = true) { 0 }
    override var lastMeasurementDays: Int by required(protectedFromReset = true, default = ::defaultLastMeasurementDays)
    override var lastMeasurementDate: LocalDate? by optional<LocalDate>(protectedFromReset = true)
    override var panelSyncMigratedVersion: String? by optional<String>(protectedFromReset = true)
    override var lastSignInData: SignInData? by optional<SignInData>(secure = true, protectedFromReset = true)
    override var lastAccessTokenResponse: AccessTokenResponse? by optional<AccessTokenResponse>(secure = true)
    override var isSoundEffectsEnabled: Boolean by required(protectedFromReset = true) { true }
    override var isRecordingPermissionDenied: Boolean by required(default = ::defaultIsRecordingPermissionDenied)
    override var isLocationDemoEnabled: Boolean? by optional<Boolean>()
    override var isAlwaysOnModeEnabled: Boolean by required { false }
    override var isAudioBackgroundModeEnabled: Boolean by required { false }
    override var shouldShowOnboarding: Boolean by required(protectedFromReset = true, default = ::defaultShouldShowOnboarding)
    override var shouldShowMigrationOnboarding: Boolean by required(protectedFromReset = true) { false }
    override var emailAddress: String? by optional<String>(secure = true)
    override var languageCode: String? by optional<String>()
    override var lastSuggestedUpdateTimestamp: Timestamp? by optional<Timestamp>(protectedFromReset = true)
    override var firstSignInTimestamp: Timestamp? by optional<Timestamp>(protectedFromReset = true)
    override var isMeasurementInfoHelpShown: Boolean by required(protectedFromReset = true) { false }
    override var codeVerifier: String? by optional<String>(secure = true)
    override var configuration: Configuration? by optional<Configuration>()
    override var lastQualificationDisclaimerAcceptedTimestamp: Timestamp? by optional<Timestamp>()
    override var lastSurveyDisclaimerAcceptedTimestamp: Timestamp? by optional<Timestamp>()
    override var positiveAppReviewGiven: Boolean by required(protectedFromReset = true) { false }
    override var referralReminderAccepted: Boolean by required { false }
    override var touchedMeasurementFeatures: Set<MeasurementStateFeatureFlag> by required { emptySet() }
    override var highlightedFeatures: Set<String> by required(protectedFromReset = true) { emptySet() }
    override var firstSignInMethod: SignInMethod? by optional<SignInMethod>(protectedFromReset = true)
    override var lastShownReferralReminderThreshold: ReminderThreshold? by optional<ReminderThreshold>()
    override var lastShownRatingThreshold: ReminderThreshold? by optional<ReminderThreshold>(protectedFromReset = true)
    override var lastShownSpecialZenreRixReminderThreshold: ReminderThreshold? by optional<ReminderThreshold>()
    override var localScoreIncrements: Map<ScoreKey, Double> by required { emptyMap() }
    override var registrationToken: String? by optional<String>(secure = true)
    override var lastServerScores: Map<ScoreKey, Double>? by optional<Map<ScoreKey, Double>>()
    override var mediaItemPlaybackStates: Map<String, MediaItemPlaybackState> by required { emptyMap() }
    override var mediaItemSurveyAnswers: Map<String, Set<Qualification>> by required { emptyMap() }
    override var startOfDayScores: Map<Timestamp, List<UserScore>> by required { emptyMap() }

    /** The stored language and country code, each falling back to the device locale. */
    override val locale: SerialLocale
        get() = LocaleUtils.resolveLocale(this)

    // endregion

    companion object {
        /** Opens the backend of [provider] for the app it was created for. */
        @JvmStatic
        fun loadStorage(provider: PersistentStorageProvider): PersistentStorage2 {
            val platformContext = provider.platformContext
                ?: throw IllegalStateException("Persistent storage used before onCreate")
            if (provider.isLocked) {
                MeasurementKitTag.DEFAULT.error { encryptionKeyMissingMessage("persistent storage") }
                throw PersistentStorageEncryptionKeyMissingException()
            }
            provider.backend.addListener(platformContext)
            return provider.backend
        }

        @JvmStatic
        fun encryptionKeyMissingMessage(name: String): String =
            "Encryption key for $name is missing, the device has not been unlocked yet"

        @JvmStatic
        fun validatingStorageMessage(): String = "Validating persistent storage"

        // Log texts of persistent-storage events, shared with the Java message tables in
        // app.callbacks4 (each table's method is named after it).
        @JvmStatic
        fun processingMessage(): String = "Persistent storage is locked until the device is unlocked"

        @JvmStatic
        fun backgroundStateMessage(): String = "Persistent storage validated"

        @JvmStatic
        fun foregroundStateMessage(): String = "Removing unreadable properties from persistent storage"

        @JvmStatic
        fun sdkEventMessage(): String = "Persistent storage opened"

        @JvmStatic
        fun serviceEventMessage(): String = "Persistent storage reset finished"

        @JvmStatic
        fun surveyMessage(): String = "Persistent storage is not available yet"

        @JvmStatic
        fun trackingStateMessage(): String = "Persistent storage configuration applied"

        /** Measurement is off until the user turns it on. */
        @JvmStatic
        fun defaultMeasurementState(): MeasurementState = MeasurementState.Off(emptySet())

        @JvmStatic
        fun defaultShouldShowOnboarding(): Boolean = true

        @JvmStatic
        fun defaultLastScores(): Map<Achievement, Decimal> = emptyMap()

        @JvmStatic
        fun defaultLastAccountBalances(): Map<CurrencyIdentifier, Decimal> = emptyMap()

        @JvmStatic
        fun defaultLastMeasurementDays(): Int = 0

        @JvmStatic
        fun defaultIsRecordingPermissionDenied(): Boolean = false
    }
}
