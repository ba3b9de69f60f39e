/*
 * Decides which single reminder the app should offer and hands it on once the user may see it.
 * Account responses and score-collection events feed evaluateAndPublish. When no reminder is
 * pending or current, it walks the terms, rating, referral and special draw reminders in that
 * order and keeps the first one built as pendingReminder. A pending reminder is promoted to
 * currentReminder with a one-hour lifetime and published from a coroutine. That happens only while
 * the app is active and logged in, and no earlier reminder job is still running. Every write to
 * either reminder field rebroadcasts reminderShown, and a login or logout clears the stored
 * balances, the stored scores and both reminders.
 */
package reminder

import com.taldatix.measurementkit.model.rating.ReminderThreshold
import com.taldatix.measurementkit.module.provider.GeoLocationEventSink
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.core2.CoroutineCondition
import app.core2.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import app.observable.MeasurementKitTag
import background.AnalyticsModule
import background.MessageListener
import org.lanvibex.common.Decimal
import lanvibex.cache.ExpiringValue
import org.lanvibex.common.UUID
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.wallet.AccountResponse
import org.lanvibex.model.wallet.CurrencyIdentifier
import org.lanvibex.foundation.LanviBexMessage
import app.logging.ActivityState
import app.callbacks4.RuntimeBase
import app.callbacks4.Removable
import app.gamification.reward.Achievement
import app.callbacks4.ConnectionState
import app.device.MeasurementKit
import gamification.ScoreCollectionType
import usage.usageStartTimestamp
import wallet.AccountMessage
import kotlin.properties.Delegates
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty0
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

/**
 * Reminder jobs are launched on the scope passed here, MainScope by default.
 */
internal class ReminderController(
    mainScope: CoroutineScope = MainScope(),
) : AnalyticsModule, MessageListener {
    /**
     * These lateinit fields are assigned by attach and must be set before onStateChanged, activate
     * or any evaluation runs, or reading them throws.
     */
    internal lateinit var context: RuntimeBase<*>.PluginContext
    internal lateinit var persistentStorage: PersistentStorageProvider
    private lateinit var analyticsProvider: GeoLocationEventSink

    internal var reminderJob: Job? = null
    private var subscription: Removable? = null
    private val scope: CoroutineScope = mainScope

    /**
     * The observer fires on every assignment, including null and unchanged values, so each write
     * rebroadcasts availability.
     */
    private var pendingReminder: Reminder? by Delegates.observable<Reminder?>(null) { _, _, _ ->
        publishReminderAvailability()
    }

    /**
     * Holds the reminder handed to the app, wrapped with a one-hour lifetime when
     * evaluateAndPublish sets it.
     */
    internal var currentReminder: ExpiringValue<Reminder>? by Delegates.observable<ExpiringValue<Reminder>?>(null) { _, _, _ ->
        publishReminderAvailability()
    }

    /**
     * A pending reminder takes precedence, and any non-null result here stops a new reminder from
     * being built.
     */
    private val currentReminderOrNull: Reminder?
        get() = pendingReminder
            ?: currentReminder?.value

    /**
     * Uses its own main scope with immediate dispatch rather than the constructor scope, starts at
     * false and is updated through publishReminderAvailability.
     */
    val reminderShown = CoroutineCondition(MainScope() + Dispatchers.Main.immediate, false)

    internal val debounceDuration = 2.seconds

    override fun requiredDependencies(): Array<String> = emptyArray()

    override fun onError(error: Throwable): Boolean = false

    override fun onStart() {
        // no-op
    }

    override fun getMessageType(): KClass<AccountMessage> = AccountMessage::class

    /**
     * Passing no changes means amount thresholds can reach at most Reached, never
     * ReachedWithIncrease, so only thresholds without earnings or score parts can create a
     * reminder here, while a reminder already waiting for eligibility can still be activated.
     */
    fun reevaluateReminders() {
        evaluateAndPublish(
            balances = emptyMap(),
            scores = emptyMap(),
        )
    }

    /**
     * Resolves both providers from the context, so it has to run before activate or any account
     * result arrives.
     */
    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
        this.persistentStorage = context.resolve(PersistentStorageProvider::class)
        this.analyticsProvider = context.resolve(GeoLocationEventSink::class)
    }

    override fun onStateChanged(
        fromState: ConnectionState,
        toState: ConnectionState,
    ) {
        super.onStateChanged(fromState, toState)
        // Clearing the stored balances makes the next account response for any currency count as a
        // zero change, because subtractBalances then falls back to the new amount.
        if (toState == MeasurementKit.LoggedIn || toState == MeasurementKit.LoggedOut) {
            // Clear reminder state on logout/login.
            persistentStorage.lastAccountBalances = emptyMap()
            persistentStorage.lastScores = emptyMap()

            // The job is cancelled first so a running publish stops, and the two field writes that
            // follow broadcast false.
            reminderJob?.cancel()
            reminderJob = null
            pendingReminder = null
            currentReminder = null
        }
    }

    override fun activate() {
        // Each score-collection event triggers a re-evaluation that carries no change data.
        subscription = context.subscribe(ScoreCollectionType, false) {
            reevaluateReminders()
        }
    }

    override fun onMessageResult(message: LanviBexMessage<*>, result: Result<*>) {
        // Any null result ends the call here.
        val accountResponse = result.getOrNull() as AccountResponse? ?: return

        // Captured before the store is written so the change is measured against the previous
        // value.
        val oldBalances = lastAccountBalances
        val newBalances: Map<CurrencyIdentifier, Decimal> = mapOf(
            accountResponse.account.currency.identifier to accountResponse.account.balance,
        )

        // Merges the response's single currency into the stored map, replacing that currency's
        // entry. evaluateReminder later reads this updated map, so thresholds compare the new
        // total while the change comes from the old one. Example: stored 40 and response 55 give a
        // stored 55 and a change of 15.
        persistentStorage.lastAccountBalances = lastAccountBalances + newBalances

        evaluateAndPublish(
            balances = subtractBalances(newBalances, oldBalances),
            scores = emptyMap(),
        )
    }

    private val lastAccountBalances: Map<CurrencyIdentifier, Decimal>
        get() = persistentStorage.lastAccountBalances

    /**
     * True only while the platform activity state is Active and the connection state is logged in.
     */
    internal val isEligible: Boolean
        get() = context.runtime.platformContext.getState().activityState == ActivityState.Active &&
            context.state == MeasurementKit.LoggedIn

    /**
     * Broadcasts true while a reminder is pending or current.
     */
    internal fun publishReminderAvailability() {
        reminderShown.broadcast(currentReminderOrNull != null)
    }

    internal fun evaluateAndPublish(balances: Map<CurrencyIdentifier, Decimal>, scores: Map<Achievement, Decimal>) {
        // New reminders are built only when none is pending or current, so at most one exists at a
        // time.
        if (currentReminderOrNull == null) {
            val startTimestamp = usageStartTimestamp(persistentStorage)
            var reminder: Reminder? = null
            // Without a usage start timestamp nothing is built, and pendingReminder is reset to
            // null below.
            if (startTimestamp == null) {
                MeasurementKitTag.DEFAULT.debug { "No usage start timestamp, skipping reminder evaluation" }
            } else {
                // Elapsed time since usage started, which evaluateThreshold compares against usage
                // thresholds.
                val usage = Timestamp().minus(startTimestamp)
                // Terms first, then rating, referral and special prize draw reminders.
                val termsVersion = persistentStorage.configuration?.termsVersion
                if (termsVersion != null) {
                    // Missing accepted terms count as not accepted. The terms reminder is
                    // suppressed only when both the terms and the analytics terms are accepted at
                    // or above the current versions.
                    val termsAccepted = persistentStorage.acceptedTerms?.let { it.version >= termsVersion } == true
                    val analyticsTermsVersion = analyticsProvider.analyticsTermsVersion
                    val analyticsTermsAccepted =
                        persistentStorage.acceptedAnalyticsTermsVersion?.let { it >= analyticsTermsVersion } == true
                    // No stored-threshold reference is passed, so whether this reminder repeats
                    // depends only on the acceptance flags.
                    reminder = evaluateReminder(
                        usage,
                        balances,
                        scores,
                        listOf(ReminderThreshold(Duration.ZERO)),
                        null,
                        termsAccepted && analyticsTermsAccepted,
                        ReminderType.Terms,
                        false,
                    ) { accepted ->
                        TermsConsentSetter(this, analyticsTermsVersion, termsVersion).invoke(accepted)
                        MeasurementKitTag.DEFAULT.info { "Terms reminder for version $termsVersion completed: $accepted" }
                        // Rebroadcasts after the consent outcome is passed on.
                        publishReminderAvailability()
                    }
                }
                // Elvis chaining keeps the first non-null reminder, so a later type is tried only
                // when the earlier ones produce none. Only the special draw passes justIncreased
                // as true, and it is never treated as dismissed.
                if (reminder == null) {
                    reminder = evaluateReminder(
                        usage,
                        balances,
                        scores,
                        persistentStorage.configuration?.ratingReminderThresholds,
                        persistentStorage::lastShownRatingThreshold,
                        persistentStorage.positiveAppReviewGiven,
                        ReminderType.Rating,
                        false,
                    ) {}
                        ?: evaluateReminder(
                            usage,
                            balances,
                            scores,
                            persistentStorage.configuration?.referralReminderThresholds,
                            persistentStorage::lastShownReferralReminderThreshold,
                            persistentStorage.referralReminderAccepted,
                            ReminderType.Referral,
                            false,
                        ) {}
                        ?: evaluateReminder(
                            usage,
                            balances,
                            scores,
                            persistentStorage.configuration?.specialZenreRixReminderThresholds,
                            persistentStorage::lastShownSpecialZenreRixReminderThreshold,
                            false,
                            ReminderType.SpecialZenreRix,
                            true,
                        ) {}
                }
            }
            // Assigned even when null, which also broadcasts.
            pendingReminder = reminder
        }

        // A reminder found while ineligible stays pending and is retried on the next call, which
        // skips evaluation because currentReminderOrNull is then non-null.
        if (pendingReminder != null && isEligible) {
            if (currentReminder?.value == null) {
                // A missing or finished job allows a new one, while an active job leaves the
                // reminder pending.
                if (reminderJob?.isActive != true) {
                    MeasurementKitTag.DEFAULT.info { "Activating pending reminder $pendingReminder" }
                    val reminder = pendingReminder
                    if (reminder != null) {
                        pendingReminder = null
                        currentReminder = ExpiringValue.Factory.create(ExpiringValue.DEFAULT_FLAGS, 1.hours, reminder)
                        reminderJob = scope.launch {
                            // Waits out the debounce, then hands the reminder to the app if it may
                            // still be shown there.
                            publishReminder(this@ReminderController, reminder)
                            MeasurementKitTag.DEFAULT.info { "Reminder $reminder is active" }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a reminder for the first suitable reached threshold, or null. now is the usage
     * duration, balances and scores are this update's changes, ref stores the last shown
     * threshold, and dismissed suppresses the type entirely.
     */
    private fun evaluateReminder(
        now: Duration,
        balances: Map<CurrencyIdentifier, Decimal>,
        scores: Map<Achievement, Decimal>,
        thresholds: List<ReminderThreshold>?,
        ref: KMutableProperty0<ReminderThreshold?>?,
        dismissed: Boolean,
        type: ReminderType,
        justIncreased: Boolean,
        completion: (Boolean) -> Unit,
    ): Reminder? {
        // An empty list is treated like a missing one.
        val thresholds = thresholds?.takeIf { it.isNotEmpty() }

        if (thresholds == null) {
            MeasurementKitTag.DEFAULT.debug { "No $type reminder thresholds configured" }
            return null
        }

        // Every threshold is checked against the persisted totals and the current changes. If each
        // one is NotReached, the stored last shown threshold is cleared so thresholds not above it
        // can be offered again.
        if (justIncreased) {
            // Forget the last shown threshold once no threshold is reached anymore.
            val dismissIsExceeded = thresholds.any { threshold ->
                evaluateThreshold(threshold, now, lastAccountBalances, balances, persistentStorage.lastScores, scores) != ThresholdResult.NotReached
            }
            if (!dismissIsExceeded) ref?.set(null)
        }

        // Read after the possible reset above.
        val dismissThreshold = ref?.get()
        MeasurementKitTag.DEFAULT.debug { "Last shown $type reminder threshold: $dismissThreshold" }

        // Checked after the reset, so a dismissed type still has its stored threshold cleared when
        // justIncreased applies.
        if (dismissed) {
            MeasurementKitTag.DEFAULT.debug { "$type reminder already dismissed" }
            return null
        }

        val reached = mutableListOf<ReminderThreshold>()

        // Only ReachedWithIncrease counts, so a threshold that is met without a positive change in
        // this update is not collected. Example: with thresholds [A, B] both reached with an
        // increase and A last shown, B is used if B > A, otherwise nothing is.
        thresholds.forEach { threshold ->
            val result = evaluateThreshold(threshold = threshold, now = now, balances = lastAccountBalances, balanceChanges = balances, scores = persistentStorage.lastScores, scoreChanges = scores)

            if (result == ThresholdResult.ReachedWithIncrease) {
                MeasurementKitTag.DEFAULT.debug { "$type reminder threshold reached: $threshold" }
                reached += threshold
            }
        }

        // The first reached threshold in list order that is above the last shown one is used. If
        // none is, no reminder is created.
        reached.firstOrNull { threshold ->
                if (dismissThreshold != null) threshold > dismissThreshold
                else true
            }?.also { threshold ->
                MeasurementKitTag.DEFAULT.info { "Creating $type reminder for threshold $threshold" }
            } ?.let { threshold ->
                return Reminder(
                    UUID(),
                    type,
                    threshold,
                    { accepted ->
                        ref?.set(threshold)
                        // The threshold is stored before completion runs, whatever the outcome, so
                        // afterwards only thresholds above it can create this type again.
                        completion(accepted)
                    },
                )
            }

        return null
    }
}
