/*
 * Keeps a user's game scores in step with a server. A collection timer gathers score increments
 * into persistent storage, and a sync timer first sends pending start-of-day snapshots, then
 * either reads the server scores (when none were read since the last reset) or writes the
 * increments once an hour has passed. The increments, the last server scores and the per-day
 * snapshots all live in PersistentStorageProvider, so attach must run before activate and before
 * any storage access. A failure is kept in lastError, which blocks syncing for a minute, or for
 * ignored REST error types until something clears it. Every login or logout cancels the jobs and
 * wipes all stored score state.
 */
package gamification

import background.AnalyticsModule
import background.ConfigBlock
import background.ResponderListener
import background.DurationPair
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.module.common.RestException
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.observable.observe
import app.logging.ActivityState
import kotlinx.coroutines.Job
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.core.toLocalDateTime
import org.lanvibex.model.gamification.UserScore
import org.lanvibex.model.gamification.UserScoreListRequest
import org.lanvibex.model.gamification.UserScoreListResponse
import org.lanvibex.model.support.SafeList
import org.lanvibex.common.RoundingMode
import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.callbacks4.ValueConsumer
import message.UserScoreByTimeMessage
import message.UserScoreRequestMessage
import app.gamification.toScoreKey
import app.device.MeasurementKit
import app.telemetry.IgnoredErrorTypes
import app.observable.MeasurementKitTag
import app.telemetry.TelemetryKey
import kotlin.math.max
import kotlin.random.Random
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Manages score synchronization with the server.
 *
 * Handles score accumulation, periodic sync with the server
 * and start-of-day score snapshots.
 */
internal class ScoreSyncManager : AnalyticsModule, ResponderListener<PollsAdapter<*>, Any?> {

    /**
     * attach must be called before activate or any storage access.
     */
    internal lateinit var context: RuntimeBase<*>.PluginContext

    /**
     * Null means the next sync tick reads the server scores instead of writing. It is set to null
     * by a measurement-state change, a ClearScoresMessage and every login or logout, and set after
     * each successful read or write.
     */
    internal var lastSyncTime: Timestamp? = null
    /**
     * Time and cause of the last failed server call, consulted by canSync. Successful calls, a
     * telemetry event, clearError and any login or logout reset it to null.
     */
    private var lastError: Pair<Timestamp, Throwable?>? = null
    /**
     * Time of the previous collectScoreIncrements call. While it is null, the first call only
     * records the time, and shouldSync treats a null value as stale in the background.
     */
    private var lastUpdateTime: Timestamp? = null
    /**
     * Exposed as syncJob; a login or logout cancels it.
     */
    internal var refreshJob: Job? = null
    private var pendingJob: Job? = null

    /**
     * Lazy so that context is not read before attach has run.
     */
    private val lazyStorage = lazy { context.resolve(PersistentStorageProvider::class) }

    internal val storage: PersistentStorageProvider by lazyStorage

    /**
     * Seeded with the creation time in milliseconds and exposed as random.
     */
    private val createdAt = Random(System.currentTimeMillis())

    // =========================================================================
    // Score Accumulation
    // =========================================================================

    internal suspend fun collectScoreIncrements() {
        MeasurementKitTag.DEFAULT.debug { "Collecting score increments" }

        val now = Timestamp()
        val lastUpdate = lastUpdateTime

        if (lastUpdate != null) {
            val delta = now.minus(lastUpdate)
            // The elapsed time is clamped between zero and twice MAX_DELAY. A clock moved
            // backwards counts as no time, and a five-minute pause counts as two minutes.
            val coercedDelta = delta.coerceIn(Duration.ZERO, MAX_DELAY * 2)

            // The reply is cast unchecked to a map from score key to amount. When this module
            // answers the message, onMessage returns the message's own scores.
            @Suppress("UNCHECKED_CAST")
            val scores = context.sendMessage(
                CollectScoresMessage(coercedDelta)
            ) as Map<ScoreKey, Double>

            // Totals before the new amounts are saved, made of server scores plus old increments.
            // The value is null while no server scores are stored, which also skips the midnight
            // snapshots.
            val previousScores = buildLastServerScores()?.toScoreMap()

            val updatedIncrements = localScoreIncrements.toMutableMap()
            // Each collected amount is added to its own key and to every key in its
            // transitiveScores. For example, A=5 with transitive B on stored {A:2} gives {A:7,
            // B:5}. A derivative key or a negative amount aborts the whole batch before anything
            // is saved.
            for ((key, amount) in scores) {
                if (key.isDerivative()) {
                    throw IllegalStateException("Direct modification of derivative score $key is not allowed")
                }
                require(amount >= 0.0) { "Amount for $key must not be negative, but was: $amount" }
                updatedIncrements[key] = (updatedIncrements[key] ?: 0.0) + amount
                for (derivative in key.transitiveScores) {
                    updatedIncrements[derivative] = (updatedIncrements[derivative] ?: 0.0) + amount
                }
            }

            saveLocalScoreIncrements(updatedIncrements)

            // Re-read after saving, so the two totals bracket exactly the amounts collected in
            // this call.
            val currentScores = buildLastServerScores()?.toScoreMap()

            if (previousScores != null && currentScores != null) {
                val utcDate = now.toLocalDateTime(TimeZone.UTC).date
                // Walks forward one day at a time from the last update and stops once the UTC date
                // reaches today's. A gap that crosses two midnights therefore yields two snapshot
                // keys.
                var checkTime: Timestamp = lastUpdate
                // Interpolate the scores at every midnight passed since the last update
                while (true) {
                    val checkDate = checkTime.toLocalDateTime(TimeZone.UTC).date
                    if (checkDate >= utcDate) break

                    val nextDayTimestamp = checkDate.timestamp().plus(1.days)
                    // An existing snapshot for that day is kept, never overwritten.
                    if (!storage.startOfDayScores.containsKey(nextDayTimestamp)) {
                        val interpolatedScores = ArrayList<UserScore>()
                        for (scoreKey in ScoreKey.totalXpScores) {
                            // TotalExperiencePoints gets no snapshot, and a key missing from
                            // either total is skipped as well.
                            if (scoreKey == ScoreKey.TotalExperiencePoints) continue

                            val startValue = previousScores[scoreKey] ?: continue
                            val endValue = currentScores[scoreKey] ?: continue
                            // Linear interpolation between the last update and now. With totals of
                            // 100 and 103 over 90 seconds, and the day boundary 60 seconds after
                            // the last update, the value is 3/90000*60000+100 = 102, later rounded
                            // half-up to two decimals.
                            val interpolated = (endValue - startValue) / now.minus(lastUpdate).inWholeMilliseconds *
                                nextDayTimestamp.minus(lastUpdate).inWholeMilliseconds + startValue
                            interpolatedScores.add(
                                UserScore(
                                    score = scoreKey.toScore(),
                                    amount = Decimal(interpolated).scale(2, RoundingMode.HalfUp)
                                )
                            )
                        }
                        if (interpolatedScores.isNotEmpty()) {
                            MeasurementKitTag.DEFAULT.debug { "Start of day scores for $nextDayTimestamp: $interpolatedScores" }
                            storage.startOfDayScores = storage.startOfDayScores + (nextDayTimestamp to interpolatedScores)
                        }
                    }
                    checkTime = checkTime.plus(1.days)
                }
            }

            MeasurementKitTag.DEFAULT.debug { "Local score increments: $localScoreIncrements" }
            // Moved forward only after a collection completes. If the send or a check throws, the
            // next call measures from the same older time.
            lastUpdateTime = now
        } else {
            lastUpdateTime = now
        }
    }

    internal fun shouldSync(): Boolean {
        var shouldSync = false

        // Logged-out users never sync, and in the foreground every tick may sync.
        val isLoggedOut = context.state != MeasurementKit.LoggedIn
        if (isLoggedOut) {
            MeasurementKitTag.DEFAULT.debug { "Not logged in, skipping score update" }
        } else {
            val isForeground = context.runtime.platformContext.getState().activityState != ActivityState.Background
            if (isForeground) {
                shouldSync = true
            } else {
                val lastUpdate = lastUpdateTime
                // In the background, a sync is allowed only when no update has been recorded or
                // the last one is more than MAX_DELAY old.
                val elapsed = lastUpdate?.let { Timestamp().minus(it) } ?: Duration.INFINITE
                if (elapsed > MAX_DELAY) {
                    shouldSync = true
                }
                if (!shouldSync) {
                    MeasurementKitTag.DEFAULT.debug { "In background, skipping score update" }
                }
            }
        }

        return shouldSync
    }

    // =========================================================================
    // Server-Side Score Reading
    // =========================================================================

    private suspend fun readCurrentScores() {
        // When sync is blocked, lastSyncTime keeps its value, so a read requested by the timer is
        // tried again on a later tick.
        if (!canSync()) return

        try {
            val response = context.sendMessage(
                UserScoreByTimeMessage()
            ) as UserScoreListResponse

            // Turns each returned score into a key and a double amount; if the reply repeats a
            // key, the later entry wins. Local increments are left untouched here, so published
            // totals become these scores plus the unsent increments.
            val scoreMap = response.userScores.associate { userScore ->
                userScore.score.toScoreKey() to userScore.amount.toDouble()
            }

            storage.lastServerScores = scoreMap
            MeasurementKitTag.DEFAULT.debug { "Server scores: $scoreMap" }
            lastSyncTime = Timestamp()
            lastError = null
        } catch (error: Throwable) {
            MeasurementKitTag.DEFAULT.error { "Score sync failed: $error" }
            lastError = Pair(Timestamp(), error)
            // The error is stored for canSync and also passed to context.fail.
            context.fail(error)
        }
    }

    // =========================================================================
    // Server-Side Score Writing
    // =========================================================================

    private suspend fun writeCurrentScores() {
        // Published both before the request and after the server's reply replaces
        // lastServerScores.
        publishScores()
        // Snapshot of what is being sent. The send suspends, and the collection timer may add
        // increments in the meantime.
        val accumulatedScores = localScoreIncrements.toMap()
        // Only supported keys are sent, each rounded to two decimals.
        val userScoreList = ScoreHelper.toUserScores { key -> localScoreIncrements[key] ?: 0.0 }
        MeasurementKitTag.DEFAULT.debug { "Sending score increments: $userScoreList" }

        // When sync is blocked, nothing is sent and the increments stay stored for a later write.
        if (canSync()) {
            try {
                val response = context.sendMessage(
                    UserScoreRequestMessage(
                        UserScoreListRequest(SafeList(userScoreList), true),
                        null
                    )
                ) as UserScoreListResponse

                // Store the scores returned by the server
                val scoreMap = response.userScores.toScoreMap()
                storage.lastServerScores = scoreMap

                // Keep only what was added to the increments after they were sent
                val difference = LinkedHashMap<ScoreKey, Double>()
                // Every key gets an entry: the current increment minus the amount sent, floored at
                // zero. Sending A=5 while it grew to 7 keeps 2, and a value cleared to zero during
                // the send stays 0.
                for (key in ScoreKey.entries) {
                    val currentAmount = localScoreIncrements[key] ?: 0.0
                    val sentAmount = accumulatedScores[key] ?: 0.0
                    val remaining = max(0.0, currentAmount - sentAmount)
                    difference[key] = remaining
                }
                saveLocalScoreIncrements(difference)

                lastSyncTime = Timestamp()
                lastError = null
            } catch (error: Throwable) {
                MeasurementKitTag.DEFAULT.error { "Score sync failed: $error" }
                lastError = Pair(Timestamp(), error)
                context.fail(error)
            }
        }
        publishScores()
    }

    // =========================================================================
    // Start-of-Day Scores
    // =========================================================================

    private suspend fun writeStartOfDayScores() {
        // Each pending day is sent in map order and removed right after its own request succeeds.
        // The removal re-reads storage, so snapshots added in the meantime survive.
        val pendingScores = storage.startOfDayScores
        if (pendingScores.isEmpty()) return
        if (!canSync()) return

        try {
            // A failure stops the loop. Days already sent stay removed, while the failing day and
            // the ones after it remain for the next tick.
            for ((timestamp, scores) in pendingScores) {
                MeasurementKitTag.DEFAULT.debug { "Sending start of day scores for $timestamp: $scores" }

                context.sendMessage(
                    UserScoreRequestMessage(
                        UserScoreListRequest(SafeList(scores), false),
                        timestamp
                    )
                )

                // Remove this batch from pending after successful write
                storage.startOfDayScores = storage.startOfDayScores - timestamp
            }
            // Unlike the score read and write, success here does not set lastSyncTime.
            lastError = null
        } catch (error: Throwable) {
            MeasurementKitTag.DEFAULT.error { "Score sync failed: $error" }
            lastError = Pair(Timestamp(), error)
            context.fail(error)
        }
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    internal fun buildLastServerScores(): ArrayList<UserScore>? {
        val scores = storage.lastServerScores ?: return null
        // For each supported key, adds the stored server amount and the unsent local increment,
        // counting missing values as zero. For example, server 40 and local 2.5 give 42.5.
        return ScoreHelper.toUserScores { (scores[it] ?: 0.0) + (localScoreIncrements[it] ?: 0.0) }
    }

    private fun saveLocalScoreIncrements(map: Map<ScoreKey, Double>) {
        MeasurementKitTag.DEFAULT.debug { "Saving local score increments: $map" }
        storage.localScoreIncrements = map
    }

    /**
     * Read from storage on every access, so a value read after a suspension includes increments
     * saved in the meantime.
     */
    internal val localScoreIncrements: Map<ScoreKey, Double>
        get() = storage.localScoreIncrements

    /**
     * Publishes the last server scores plus the local increments to ScoreCollectionType; nothing
     * is published while no server scores are stored.
     */
    internal fun publishScores() {
        val scores = buildLastServerScores() ?: return
        val collection = ScoreCollection(scores)
        MeasurementKitTag.DEFAULT.debug { "Publishing score collection: $collection" }
        context.publish(ScoreCollectionType, collection)
    }

    /**
     * Returns true when no error is stored. A RestException whose inner error class is in
     * IgnoredErrorTypes.ignoredErrors blocks sync until lastError is cleared. Any other error
     * blocks it for MINUTE_DURATION: an error at 12:00:00 still blocks at 12:00:40 and allows sync
     * again from 12:01:00.
     */
    private fun canSync(): Boolean {
        var isOnline = true

        lastError?.let { (timestamp, error) ->
            if (error != null) {
                if (error is RestException) {
                    if (error.error::class in IgnoredErrorTypes.ignoredErrors) {
                        MeasurementKitTag.DEFAULT.debug { "Last error is not recoverable, skipping score sync" }
                        return false
                    }
                }
                val isWithinCooldown = Timestamp().minus(timestamp) < MINUTE_DURATION
                isOnline = !isWithinCooldown
                if (!isOnline) {
                    MeasurementKitTag.DEFAULT.debug { "Recent score sync error, skipping score sync" }
                }
            }
        }

        return isOnline
    }

    // =========================================================================
    // Helper: Map -> list of UserScore for server
    // =========================================================================

    object ScoreHelper {
        /**
         * Builds one UserScore per supported ScoreKey, in ScoreKey.entries order, with two
         * decimals. Each amount passes through Double.toString before becoming a Decimal, so the
         * Decimal starts from the digits that string prints.
         */
        fun toUserScores(myScore: (ScoreKey) -> Double): ArrayList<UserScore> {
            return ScoreKey.entries
                .filter { it.isSupported() }
                .map { scoreKey ->
                    UserScore(
                        score = scoreKey.toScore().copy(decimals = 2),
                        amount = Decimal.valueOf(myScore(scoreKey).toString()).round(2)
                    )
                }
                .let { ArrayList(it) }
        }
    }

    // =========================================================================
    // Server sync steps, as SynchronizeServerScoresAction runs them
    // =========================================================================

    /** The running server synchronization, if any. */
    internal var syncJob: Job?
        get() = refreshJob
        set(value) {
            refreshJob = value
        }

    /** When the server scores were last read or written; null forces a read. */
    internal val lastServerSync: Timestamp?
        get() = lastSyncTime

    /** Spreads the sync moments of different devices. */
    internal val random: Random
        get() = createdAt

    /** Scores are kept in sync only while a user is logged in. */
    internal fun isEnabled(): Boolean = context.state == MeasurementKit.LoggedIn

    /** False during the cooldown after a failed sync, or after an unrecoverable error. */
    internal fun isSyncAllowed(): Boolean = canSync()

    /** The stored server scores and start-of-day snapshots. */
    internal fun storedState(): PersistentStorageProvider = storage

    /** The score increments not yet sent to the server. */
    internal fun localScores(): Map<ScoreKey, Double> = localScoreIncrements

    internal suspend fun readCurrentScoresFromServer() = readCurrentScores()

    internal suspend fun writeCurrentScoresToServer() = writeCurrentScores()

    internal suspend fun writeStartOfDayScoresToServerIfNecessary() = writeStartOfDayScores()

    // =========================================================================
    // Companion
    // =========================================================================

    companion object {
        // Caps the delta in collectScoreIncrements at twice this value, marks background updates
        // as stale, and sets the upper bound of both timers.
        val MAX_DELAY = 1.minutes

        // Least time since the last successful read or write before the sync timer writes the
        // increments.
        private val HOUR_DURATION = 1.hours

        /** Interval of the score timers. */
        private val SECOND_DURATION = 1.seconds

        /** Time after a failed sync during which no new sync is attempted. */
        private val MINUTE_DURATION = 1.minutes

        private val PERCENT_SCALE = 100.0

        private val INITIAL_STATE = 0

        /** Least total experience that counts as local progress worth writing to the server. */
        internal const val EXPERIENCE_THRESHOLD = 1.0

        /** Time after which the server scores are read again. */
        internal val SYNC_INTERVAL = 1.hours
    }

    // =========================================================================
    // AnalyticsModule Lifecycle
    // =========================================================================

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        // Must run before activate, because the timers, the lazy storage and every sync step read
        // context.
        this.context = context
    }

    override fun activate() {
        // Score accumulation timer; each tick also publishes the scores with the new increments.
        context.observeConfig(
            ConfigBlock(
                DurationPair(SECOND_DURATION, SECOND_DURATION),
                DurationPair(SECOND_DURATION, MAX_DELAY)
            )
        ) {
            // The block runs with the timer's receiver as this, and the action is given this
            // manager.
            UpdateLocalScoresAction(this@ScoreSyncManager).invoke(this)
        }

        // Score sync timer
        context.observeConfig(
            ConfigBlock(
                DurationPair(SECOND_DURATION.absoluteValue, SECOND_DURATION),
                DurationPair(SECOND_DURATION.absoluteValue, MAX_DELAY)
            )
        ) {
            // Each sync tick first flushes pending start-of-day snapshots. It then reads when
            // lastSyncTime is null, and otherwise writes only once more than HOUR_DURATION has
            // passed; between those, a tick sends only snapshots.
            if (shouldSync()) {
                writeStartOfDayScores()
                val lastSync = lastSyncTime
                if (lastSync == null) {
                    readCurrentScores()
                } else if (Timestamp().minus(lastSync) > HOUR_DURATION) {
                    writeCurrentScores()
                }
            }
        }

        // Watch measurement state changes
        context.resolve(PersistentStorageProvider::class)
            .observe(PersistentStorage::measurementState, false) { _, _ -> lastSyncTime = null }

        // A server event clears the error, which lifts both the cooldown and the ignored-error
        // block.
        context.subscribe(TelemetryKey, false, ValueConsumer { lastError = null })
    }

    override val messageClass: KClass<PollsAdapter<*>> = PollsAdapter::class

    override suspend fun onMessage(message: PollsAdapter<*>): Any? {
        // A CollectScoresMessage is answered with its own scores, and a ClearScoresMessage makes
        // the next sync tick read instead of write.
        return when (message) {
            is CollectScoresMessage -> message.scores
            is ClearScoresMessage -> {
                lastSyncTime = null
                Unit
            }
            is RewardScoreMessage -> TODO()
        }
    }

    /**
     * Lifts both the cooldown and an ignored-error block.
     */
    fun clearError() { lastError = null }

    override fun onError(error: Throwable): Boolean {
        return when {
            else -> false
        }
    }

    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) {
        // Both states are cast to MeasurementKit, so any other ConnectionState type throws
        // ClassCastException here.
        val prev = fromState as MeasurementKit
        val current = toState as MeasurementKit
        super.onStateChanged(prev, current)

        // Reset sync state on logout or login
        if (current == MeasurementKit.LoggedOut || current == MeasurementKit.LoggedIn) {
            // On login or logout the jobs are cancelled and the stored server scores, snapshots
            // and increments are wiped. Any other state change keeps everything.
            refreshJob?.cancel(null)
            refreshJob = null
            pendingJob?.cancel(null)
            pendingJob = null

            storage.lastServerScores = null
            storage.startOfDayScores = emptyMap()
            saveLocalScoreIncrements(emptyMap())

            // With lastSyncTime null, the first sync tick after this reads the server scores
            // before any write.
            lastError = null
            lastSyncTime = null
        }
    }
}
