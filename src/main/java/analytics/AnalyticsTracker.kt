/*
 * Turns runtime message results, connection-state changes and activation into analytics events,
 * each sent asynchronously as a LogAnalyticsEventMessage through the plugin context. attach must
 * run first, because it stores the context and resolves the persistent storage that activate and
 * onMessageResult read and write. Retention and measurement-day counters live in persistent
 * storage, so each milestone is reported once across sessions. The per-currency balance map lives
 * only in memory and is cleared on login or logout. Most lifecycle callbacks are empty or defer to
 * the interface defaults.
 */
package analytics

import wallet.AccountMessage
import app.analytics.AnalyticsEvent
import app.analytics.EventKey
import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.configuration.resolveFirstSignInTimestamp
import app.core2.Result
import app.device.MeasurementKit
import app.geofence.UpdateMeasurementStateMessage
import app.logging.AccountEvent
import app.logging.Availability
import org.lanvibex.foundation.platform.PlatformIntent
import app.logging.PowerState
import authentication.AppleLoginMessage
import authentication.AuthenticateMessage
import authentication.EmailLoginMessage
import authentication.GoogleLoginMessage
import authentication.PhoneNumberLoginMessage
import background.AnalyticsModule
import background.MessageListener
import lanvibex.cache.Feature
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import gamification.CollectScoresMessage
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import org.lanvibex.common.Decimal
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.core.toLocalDateTime
import org.lanvibex.model.wallet.AccountResponse
import com.taldatix.measurementkit.model.wallet.CurrencyKey

class AnalyticsTracker : AnalyticsModule, MessageListener {
    /**
     * Set by attach. logEvent and the first-sign-in lookup both use it, so calling them before
     * attach throws UninitializedPropertyAccessException.
     */
    private lateinit var context: RuntimeBase<*>.PluginContext
    private lateinit var persistentStorage: PersistentStorageProvider

    /**
     * Last seen balance per currency, used to turn successive account responses into earn or spend
     * deltas. The first response for a currency only seeds this map.
     */
    private val lastBalances = mutableMapOf<CurrencyKey, Decimal>()

    override fun onError(error: Throwable): Boolean = false

    override fun onConfiguration(configuration: Map<String, String>) {
        super.onConfiguration(configuration)
    }

    override fun onMessage(message: String?) {}

    override fun onFeatureChanged(feature: Feature, enabled: Boolean) {
        super.onFeatureChanged(feature, enabled)
    }

    override fun requiredDependencies(): Array<String> = emptyArray()

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
        persistentStorage = context.resolve(PersistentStorageProvider::class)
    }

    override fun onIntent(intent: PlatformIntent) {}

    override fun onLowMemory() {}

    override fun onDispose() {}

    override fun onTerminate() {}

    override fun getMessageType(): KClass<LanviBexMessage<*>> = LanviBexMessage::class

    override fun onMessage(message: LanviBexMessage<*>) {
        super<MessageListener>.onMessage(message)
    }

    override fun onBackgroundFetch() {}

    override fun onResume() {}

    override fun onStart() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onStateChanged(
        oldState: ConnectionState,
        newState: ConnectionState
    ) {
        // These casts throw ClassCastException if a state other than MeasurementKit arrives.
        // oldState is cast but not otherwise read.
        oldState as MeasurementKit
        newState as MeasurementKit

        if (newState == MeasurementKit.LoggedOut) {
            logEvent(AnalyticsEvent.Logout("logout"))
        }

        // Clearing on both login and logout keeps one account's balance from being compared with
        // the next account's first response, which would otherwise log a spurious earn or spend.
        if (newState == MeasurementKit.LoggedOut || newState == MeasurementKit.LoggedIn) {
            lastBalances.clear()
        }
    }

    override fun onStateChanged(powerState: PowerState) {
        super.onStateChanged(powerState)
    }

    override fun onLevelChanged(event: AccountEvent) {
        super.onLevelChanged(event)
    }

    override fun onAvailabilityChanged(availability: Availability) {
        super.onAvailabilityChanged(availability)
    }

    /**
     * Checks the retention once the tracker has been started.
     */
    override fun activate() {
        // With no stored first sign-in time, activation logs nothing at all.
        val firstSignInTimestamp = persistentStorage.resolveFirstSignInTimestamp(context)
            ?: return

        val currentTimestamp = Timestamp()
        // Whole days elapsed between the first sign-in and now.
        val retentionDays = currentTimestamp
            .minus(firstSignInTimestamp)
            .toInt(DurationUnit.DAYS)

        // This check is not guarded by lastRetentionDays, so it fires on every activation on a day
        // divisible by 3. That includes day 0 and repeated activations on the same day.
        if (retentionDays % 3 == 0) {
            logEvent(AnalyticsEvent.Custom("active_3_days_recurring"))
        }

        // This guard keeps each day count from being reported twice. For example, with
        // lastRetentionDays 6 and retentionDays 7, it logs RetentionDays(7), the optional
        // sign-in-method variant and Retention(7), then stores 7. A second activation that day
        // sees 7 > 7 as false and logs nothing here.
        if (retentionDays > persistentStorage.lastRetentionDays) {

            if (retentionDays in retentionDaySet) {
                logEvent(AnalyticsEvent.RetentionDays(retentionDays))

                // The sign-in-method variant is logged only when a first sign-in method has been
                // stored.
                persistentStorage.firstSignInMethod?.let { firstSignInMethod ->
                    logEvent(AnalyticsEvent.RetentionDaysWithSignInMethod(
                        retentionDays,
                        firstSignInMethod
                    ))
                }
            }

            logEvent(AnalyticsEvent.Retention(retentionDays))

            persistentStorage.lastRetentionDays = retentionDays
        }
    }

    /**
     * Fire-and-forget: the callback ignores the result, so a failure to deliver the event goes
     * unnoticed.
     */
    private fun logEvent(event: AnalyticsEvent) {
        val message = LogAnalyticsEventMessage(event)
        context.requestAsync(message) { _ -> }
    }

    override fun onMessageResult(message: LanviBexMessage<*>, result: Result<*>) {
        when (message) {
            is CollectScoresMessage -> {
                // Only successful collections that report positive AudioExperiencePoints count as
                // a measurement day.
                if (result !is Result.Success<*>) {
                    return
                }

                val audioExperiencePoints = message.scores[ScoreKey.AudioExperiencePoints]
                    ?: return

                if (audioExperiencePoints <= 0.0) {
                    // Skip when no experience points were earned
                    return
                }

                val lastMeasurementDate = persistentStorage.lastMeasurementDate

                // Today's date is taken in UTC, so a new measurement day starts at UTC midnight
                // rather than local midnight.
                val currentLocalDate = Timestamp()
                    .toLocalDateTime(TimeZone.UTC)
                    .date

                // At most one measurement day is counted per UTC date, and the count grows by one
                // even if calendar days were skipped. For example, lastMeasurementDays 2 and a
                // later date give 3, which logs MeasurementDays(3) and Measurement(3).
                if (lastMeasurementDate == null || currentLocalDate > lastMeasurementDate) {
                    val measurementDays = persistentStorage.lastMeasurementDays+1

                    if (measurementDays in retentionDaySet) {
                        logEvent(AnalyticsEvent.MeasurementDays(measurementDays))
                    }

                    logEvent(AnalyticsEvent.Measurement(measurementDays))

                    persistentStorage.lastMeasurementDate = currentLocalDate
                    persistentStorage.lastMeasurementDays = measurementDays
                }
            }
            is AccountMessage -> {
                if (result !is Result.Success<*>) {
                    return
                }

                // A successful AccountMessage whose value is not an AccountResponse throws
                // IllegalStateException via error().
                val response = result.getOrNull() as? AccountResponse
                    ?: error("Expected value to be an instance of AccountResponse")

                val newBalance = response.account.balance
                val currency = response.account.currency

                // put returns the previous value. Null means this is the first balance seen for
                // the currency, so it is stored and no event is logged.
                val lastBalance = lastBalances.put(
                    key = CurrencyKey.of(currency),
                    value = newBalance
                ) ?: return

                // Equal balances log nothing. For example, 100 then 130 logs EarnCurrency with
                // amount 30, and 130 then 110 logs SpendCurrency with 20.
                if (lastBalance < newBalance) {
                    logEvent(
                        AnalyticsEvent.EarnCurrency(
                            currency.symbol,
                            amount = newBalance - lastBalance
                        )
                    )
                } else if (lastBalance > newBalance) {
                    logEvent(
                        AnalyticsEvent.SpendCurrency(
                            currency.symbol,
                            lastBalance - newBalance
                        )
                    )
                }
            }
            is AppleLoginMessage -> {
                if (result is Result.Success<*>) {
                    logEvent(AnalyticsEvent.AppleSignInSuccess("sign_in_apple_success"))
                } else {
                    // The failure reason falls back to an empty string when there is no exception
                    // or no message; the three other login branches below do the same.
                    logEvent(AnalyticsEvent.AppleSignInFailed(result.exceptionOrNull()?.message ?: ""))
                }
            }
            is GoogleLoginMessage -> {
                if (result is Result.Success<*>) {
                    logEvent(AnalyticsEvent.GoogleSignInSuccess("sign_in_google_success"))
                } else {
                    logEvent(AnalyticsEvent.GoogleSignInFailed(result.exceptionOrNull()?.message ?: ""))
                }
            }
            is EmailLoginMessage -> {
                if (result is Result.Success<*>) {
                    logEvent(AnalyticsEvent.EmailSignInSucceeded("sign_in_email_success"))
                } else {
                    logEvent(AnalyticsEvent.EmailSignInFailed(result.exceptionOrNull()?.message ?: ""))
                }
            }
            is PhoneNumberLoginMessage -> {
                if (result is Result.Success<*>) {
                    logEvent(AnalyticsEvent.PhoneSignInSucceeded("sign_in_phone_success"))
                } else {
                    logEvent(AnalyticsEvent.PhoneSignInFailed(result.exceptionOrNull()?.message ?: ""))
                }
            }
            is UpdateMeasurementStateMessage -> {
                if (result is Result.Success<*>) {
                    // Only a successful update to StoppedState counts, and only while no
                    // first-start timestamp is stored. Because the timestamp is persisted,
                    // MeasurementFirstStart is logged once.
                    if (message.state == UpdateMeasurementStateMessage.UpdateState.StoppedState) {
                        if (persistentStorage.firstMeasurementStartedTimestamp == null) {
                            persistentStorage.firstMeasurementStartedTimestamp = Timestamp()

                            logEvent(AnalyticsEvent.MeasurementFirstStart("measurement_first_start"))
                        }
                    }
                }
            }
            is AuthenticateMessage -> {
                // The login mode name is attached to both the success and the failure event.
                val loginMode = message.loginMessage.loginMode

                if (result is Result.Success<*>) {
                    logEvent(
                        AnalyticsEvent.AuthCodeSuccess(
                            "auth_code_success",
                            mapOf(EventKey.SignInMethod to loginMode.name)
                        )
                    )
                } else {
                    logEvent(AnalyticsEvent.CodeVerificationFailed(loginMode.name, result.exceptionOrNull()?.message ?: ""))
                }
            }
        }
    }

    /**
     * One milestone set gates both RetentionDays and MeasurementDays events.
     */
    companion object {
        // Day counts that are additionally reported as milestone events
        private val retentionDaySet = setOf(3, 7, 14, 28)
    }
}
