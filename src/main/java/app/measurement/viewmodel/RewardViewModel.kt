/*
 * Gathers reward, score and prize draw state for a screen and exposes it as LiveData. The
 * constructor subscribes to storage properties and measurement kit topics and posts each update
 * into a LiveData field, and onCleared removes those subscriptions. The summary getter turns the
 * latest score collection and the stored configuration into whole-number levels and percentages.
 * Draw and ticket resources are combined into nextPrizeDrawsStatus, and postUpdate re-requests
 * them all with one shared flag. A listener on score requests reloads the tickets when a score
 * crosses a pool threshold of a loaded draw.
 */
package app.measurement.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import lanvibex.cache.KeyedRegistry
import app.callbacks4.Removable
import org.lanvibex.common.RoundingMode
import app.api.PageCursor
import app.configuration.PersistentStorageMessage
import app.configuration.ServerMaintenanceData
import app.configuration.ServerMaintenanceDataType
import app.core2.Result
import app.core2.Timer
import app.device.MeasurementKit
import gamification.ClearScoresMessage
import gamification.ScoreCollection
import gamification.ScoreCollectionType
import app.geofence.CaptureResult
import app.geofence.CaptureResultTypeInfo
import app.geofence.MeasurementStateKey
import app.geofence.UpdateMeasurementStateMessage
import app.observable.observe
import app.zenrerix.GamificationTypeToken
import app.resource.DistinctLiveData
import app.resource.LiveResource
import app.resource.LoadEntityWithArgumentResource
import app.resource.Resource
import app.resource.TrackedLiveData
import app.resource.combineWith
import app.resource.createLiveData
import app.resource.currentValue
import app.resource.mapLiveResourceValue
import app.resource.refresh
import app.callbacks4.ManagedRuntime
import app.callbacks4.TopicSubscriber
import background.MessageListener
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import com.taldatix.measurementkit.model.reward.ZenreRixTicket
import com.taldatix.measurementkit.model.reward.ZenreRixTicketsResponse
import app.zenrerix.ZenreRixTicketsReadMessage
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import com.taldatix.measurementkit.module.provider.PersistentStorage
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import message.UserScoreRequestMessage
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.gamification.UserScoreListResponse
import org.lanvibex.model.wallet.Account

/**
 * Property initializers run top to bottom, so a resource that a later initializer or the init
 * block reads must be declared above it; nextPrizeDrawsStatus, for example, reads firstZenreRix,
 * secondZenreRix and tickets.
 */
class RewardViewModel(
        state: SavedStateHandle,
        modelRepository: ModelRepository,
        measurementKit: ManagedRuntime<MeasurementKit>
) : MeasurementViewModel(measurementKit) {
    lateinit var timer: Timer

    /**
     * Although lazy, the storage is fetched with a blocking send during construction, because the
     * measurementState initializer below reads it.
     */
    private val storage: PersistentStorage by lazy { measurementKit.sendBlocking(PersistentStorageMessage()) }
    val userScores = MutableLiveData<ScoreCollection>()

    /** Set once a score collection has been received. */
    var scoresLoaded: Boolean = false
    val backgroundData = MutableLiveData<CaptureResult>()

    /**
     * Starts from the value stored at construction; both the storage observer and the measurement
     * state topic post later changes into it.
     */
    val measurementState = DistinctLiveData(storage.measurementState)
    val errors = TrackedLiveData<Throwable>()
    val loadErrors = TrackedLiveData<Throwable>()
    val actions = TrackedLiveData<org.lanvibex.model.gamification.RewardSummary>()
    val maintenanceData = DistinctLiveData<ServerMaintenanceData>()
    /**
     * Returns null while no score collection has arrived, or when the collection has no entry for
     * the key.
     */
    fun getScoreAmount(score: ScoreKey) = userScores.currentValue()?.get(score)?.amount

    /**
     * Rounds a ratio to a whole percentage and returns 0 for a zero maximum instead of dividing by
     * zero; for example percent(3.456, 5.0) gives 69.12, which rounds to 69.
     */
    fun percent(score: Double, maxValue: Double) =
            if (maxValue == 0.0) 0 else (score * 100.0 / maxValue).roundToInt()

    /**
     * Last computed summary, returned unchanged by the getter whenever needsRefresh is false.
     */
    private var cachedSummary = RewardSummary()
    val summary: RewardSummary
        get() {
            // Each score is rounded half up to two decimals, and a missing score or missing
            // configuration counts as 0.0, so a category with no configured maximum shows 0
            // percent.
            return if (needsRefresh) {
                val totalXPPoints =
                        getScoreAmount(ScoreKey.TotalExperiencePointsLastInterval)?.scale(
                                2, RoundingMode.HalfUp
                        )?.toDouble() ?: 0.0
                // Sum of the maximum values of all period scores plus the total score
                val totalXPMaxPoints =
                        storage.configuration?.let { configuration ->
                            (ScoreKey.periodXpScores + ScoreKey.TotalExperiencePointsLastInterval)
                                    .sumOf {
                                        it.maxValue(configuration)?.toDouble() ?: 0.0
                                    }
                        } ?: 0.0

                val audioXPPoints =
                        getScoreAmount(ScoreKey.AudioExperiencePointsLastInterval)?.scale(
                                2, RoundingMode.HalfUp
                        )?.toDouble() ?: 0.0
                val audioXPMaxPoints =
                        storage.configuration?.let { ScoreKey.AudioExperiencePointsLastInterval.maxValue(it) }
                                ?.toDouble() ?: 0.0

                val geoXPPoints =
                        getScoreAmount(ScoreKey.GeoExperiencePointsLastInterval)?.scale(
                                2, RoundingMode.HalfUp
                        )?.toDouble() ?: 0.0
                val geoXPMaxPoints =
                        storage.configuration?.let { ScoreKey.GeoExperiencePointsLastInterval.maxValue(it) }
                                ?.toDouble() ?: 0.0

                val appXPPoints =
                        getScoreAmount(ScoreKey.AppExperiencePointsLastInterval)?.scale(
                                2, RoundingMode.HalfUp
                        )?.toDouble() ?: 0.0
                val appXPMaxPoints =
                        storage.configuration?.let { ScoreKey.AppExperiencePointsLastInterval.maxValue(it) }
                                ?.toDouble() ?: 0.0

                val notifXPPoints =
                        getScoreAmount(ScoreKey.NotificationExperiencePointsLastInterval)?.scale(
                                2, RoundingMode.HalfUp
                        )?.toDouble() ?: 0.0
                val notifXPMaxPoints =
                        storage.configuration?.let { ScoreKey.NotificationExperiencePointsLastInterval.maxValue(it) }
                                ?.toDouble() ?: 0.0

                val adXPPoints =
                        getScoreAmount(ScoreKey.AdExperiencePointsLastInterval)?.scale(
                                2, RoundingMode.HalfUp
                        )?.toDouble() ?: 0.0
                val adXPMaxPoints =
                        storage.configuration?.let { ScoreKey.AdExperiencePointsLastInterval.maxValue(it) }
                                ?.toDouble() ?: 0.0

                // The boost is rounded half up to a whole number, so an amount of 2.5 becomes 3.
                val boost = getScoreAmount(ScoreKey.Boost)?.round(RoundingMode.HalfUp)?.toInt() ?: 0
                // The whole part of the total score is the level and its fractional part, measured
                // against 1.0, is the progress: 4.37 gives level 4 and progress 37. Each category
                // level is its score truncated, and each percentage compares the score with that
                // category's maximum.
                cachedSummary = RewardSummary(
                        level = totalXPPoints.toInt(),
                        levelProgress = percent(totalXPPoints - totalXPPoints.toInt(), 1.0),
                        totalXPPercent = percent(totalXPPoints, totalXPMaxPoints),
                        audioXPLevel = audioXPPoints.toInt(),
                        audioXPPercent = percent(audioXPPoints, audioXPMaxPoints),
                        geoXPLevel = geoXPPoints.toInt(),
                        geoXPPercent = percent(geoXPPoints, geoXPMaxPoints),
                        appXPLevel = appXPPoints.toInt(),
                        appXPPercent = percent(appXPPoints, appXPMaxPoints),
                        adXPLevel = adXPPoints.toInt(),
                        adXPPercent = percent(adXPPoints, adXPMaxPoints),
                        notificationXPLevel = notifXPPoints.toInt(),
                        notificationXPPercent = percent(notifXPPoints, notifXPMaxPoints),
                        boost = boost,
                )
                cachedSummary
            } else {
                cachedSummary
            }

        }

    /**
     * While true, every read of summary recomputes it from the current scores and configuration
     * and overwrites cachedSummary.
     */
    var needsRefresh = true

    /**
     * Coin account resource, refreshed in postUpdate and paired with the scores below.
     */
    val accountSource = modelRepository.getCurrency(viewModelScope.coroutineContext, CurrencyKey.Coin)
    /**
     * Emits the account resource together with the latest score collection as one pair.
     */
    val accountAndScores = accountSource.combineWith(userScores) { account: Resource<Account>, scores: ScoreCollection ->
        Pair(account, scores)
    }

    /**
     * The Next cursor's draw is kept only when it is not special; a special draw is exposed as a
     * null value.
     */
    val firstZenreRix: LiveResource<PageCursor, ZenreRixResponse?> =
        modelRepository.getZenreRix(viewModelScope.coroutineContext, false, PageCursor.Next).mapLiveResourceValue {
            when (it.zenreRix.isSpecial) {
                false -> it
                else -> null
            }
        }

    /**
     * Mirror of firstZenreRix: the NextSpecial cursor's draw is kept only when it is special,
     * otherwise the value is null.
     */
    val secondZenreRix: LiveResource<PageCursor, ZenreRixResponse?> =
        modelRepository.getZenreRix(viewModelScope.coroutineContext, false, PageCursor.NextSpecial).mapLiveResourceValue {
            when (it.zenreRix.isSpecial) {
                true -> it
                else -> null
            }
        }

    /**
     * Tickets are loaded under the store key "ZenreRixTickets" by getZenreRixTicketsCoroutine for
     * the given cursor, with retainOnReload off and reloadOnResume on, and only the ticket list of
     * each response is exposed.
     */
    val tickets: LiveResource<PageCursor, List<ZenreRixTicket>> = modelRepository.repository.let { repository ->
        LoadEntityWithArgumentResource(repository.store, "ZenreRixTickets", repository.measurementKit) { cursor: PageCursor ->
            getZenreRixTicketsCoroutine(cursor)
        }
    }.createLiveData<PageCursor, ZenreRixTicketsReadMessage, ZenreRixTicketsResponse>(
            viewModelScope.coroutineContext, PageCursor.Next, retainOnReload = false, reloadOnResume = true
    ).mapLiveResourceValue { it.tickets }

    // The status of next prize draw and next special prize draw
    val nextPrizeDrawsStatus: MediatorLiveData<Resource<NextPrizeDrawsStatus>> = combineWith(
            combineWith(firstZenreRix, secondZenreRix) { zenreRix, specialZenreRix ->
                Pair(zenreRix, specialZenreRix)
            },
            tickets
    ) { (zenreRix, specialZenreRix), zenreRixTickets ->
        NextPrizeDrawsStatus(
                ZenreRixStatus.of(zenreRix?.zenreRix, zenreRixTickets),
                ZenreRixStatus.of(specialZenreRix?.zenreRix, zenreRixTickets)
        )
    }

    /**
     * A separate resource on the NextSpecial cursor with the same special-only filter as
     * secondZenreRix; it does not feed nextPrizeDrawsStatus, but postUpdate refreshes it with the
     * same flag.
     */
    val specialZenreRix: LiveResource<PageCursor, ZenreRixResponse?> =
        modelRepository.getZenreRix(viewModelScope.coroutineContext, false, PageCursor.NextSpecial).mapLiveResourceValue {
            when (it.zenreRix.isSpecial) {
                true -> it
                else -> null
            }
        }

    /**
     * Set from the stored audio background mode flag by the observer registered in init.
     */
    val audioBackgroundEnabled = MutableLiveData<Boolean>()

    /**
     * Holds the topic subscriptions and message listeners added in init so that onCleared can
     * remove them all.
     */
    private val listeners = KeyedRegistry<Removable>()
    /**
     * Storage observer for measurementState; assigned in init and removed and nulled in onCleared.
     */
    private var subscription: lanvibex.cache.Removable?
    private var audioBackgroundSubscription: lanvibex.cache.Removable? = null

    init {
        // Callbacks use postValue so updates may arrive from threads other than the main one; the
        // cast relies on the observed property holding a MeasurementState.
        subscription = storage.observe(PersistentStorage::measurementState, false) { _, newValue ->
            measurementState.postValue(newValue as MeasurementState)
        }

        // Captures, score collections, gamification actions and maintenance data are each
        // forwarded unchanged into their LiveData field.
        listeners += TopicSubscriber.subscribe(measurementKit, CaptureResultTypeInfo, true) {
            backgroundData.postValue(it)
        }

        listeners += TopicSubscriber.subscribe(measurementKit, ScoreCollectionType, true) {
            userScores.postValue(it)
        }

        listeners += TopicSubscriber.subscribe(measurementKit, GamificationTypeToken, false) {
            actions.postValue(it)
        }

        // Reports the failure of any UpdateMeasurementStateMessage through errors.
        listeners += measurementKit.addMessageListener(
                ErrorReportListener(UpdateMeasurementStateMessage::class, this)
        )

        // measurementState is fed from two sources: this topic and the storage observer above.
        listeners += TopicSubscriber.subscribe(measurementKit, MeasurementStateKey, false) {
            measurementState.postValue(it)
        }

        audioBackgroundSubscription = storage.observe(PersistentStorage::isAudioBackgroundModeEnabled, true) { _, newValue ->
            audioBackgroundEnabled.postValue(newValue as Boolean)
        }

        listeners += TopicSubscriber.subscribe(measurementKit, ServerMaintenanceDataType, true) {
            maintenanceData.postValue(it)
        }

        // Watches score requests so that a crossed prize threshold reloads the tickets.
        listeners += measurementKit.addMessageListener(
                PrizeThresholdListener(UserScoreRequestMessage::class, this)
        )

        // Every change of the first draw reloads the tickets for the Next cursor with the refresh
        // flag set, keeping the ticket list in step with the current draw.
        firstZenreRix.addListener { _, _ ->
            tickets.setArgument(PageCursor.Next, true)
        }
    }

    /**
     * Removes every subscription made in init; nulling the two storage observers and clearing the
     * registry leaves nothing for a second call to remove.
     */
    override fun onCleared() {
        super.onCleared()
        subscription?.remove()
        subscription = null
        audioBackgroundSubscription?.remove()
        audioBackgroundSubscription = null
        listeners.forEach { it.remove() }
        listeners.clear()
    }

    /**
     * Refreshes the account, then re-requests all prize draw resources and the tickets; a forced
     * update also asks the measurement kit to clear scores.
     */
    override fun postUpdate(force: Boolean, reload: Boolean) {
        super.postUpdate(force, reload)
        accountSource.refresh(force, reload)
        // Prize draw data is refreshed when forced or when the next prize draw has already passed
        val refreshPrizeDraws = force || firstZenreRix.currentValue()?.value?.zenreRix?.timestamp?.let {
            // When no first draw or timestamp is loaded the chain yields null, and the == true
            // check turns that into false, so in that case only force triggers a refresh.
            it < Timestamp()
        } == true
        // All prize draw resources and the tickets are refreshed with the same flag so their
        // values stay consistent.
        // nextPrizeDrawsStatus follows the first and second draws and the tickets.
        firstZenreRix.setArgument(PageCursor.Next, refreshPrizeDraws, reload)
        secondZenreRix.setArgument(PageCursor.NextSpecial, refreshPrizeDraws, reload)
        tickets.setArgument(PageCursor.Next, refreshPrizeDraws, reload)
        specialZenreRix.setArgument(PageCursor.NextSpecial, refreshPrizeDraws, reload)

        if (force) {
            // The result callback is empty, so the outcome of the clear request is not handled
            // here.
            measurementKit.requestAsync(ClearScoresMessage()) { }
        }
    }

    /**
     * Passes the failure of each UpdateMeasurementStateMessage it receives to owner.errors;
     * successful results and the message itself are ignored.
     */
    private class ErrorReportListener(
            @JvmField
            val messageType: KClass<UpdateMeasurementStateMessage>,
            private val owner: RewardViewModel
    ) : MessageListener {

        override fun getMessageType(): KClass<out LanviBexMessage<*>> = messageType

        override fun onMessage(message: LanviBexMessage<*>) {}

        /**
         * The cast holds because the listener reports UpdateMeasurementStateMessage as its message
         * type.
         */
        override fun onMessageResult(
                message: LanviBexMessage<*>,
                result: Result<*>
        ) {
            (message as UpdateMeasurementStateMessage).let {
                result.exceptionOrNull()?.apply {
                    owner.errors.postValue(this)
                }
            }
        }
    }

    /**
     * After a successful request for the current scores, checks whether any score crossed a pool
     * threshold of a loaded draw and, on the first crossing, reloads the tickets.
     */
    private class PrizeThresholdListener(
            @JvmField
            val messageType: KClass<UserScoreRequestMessage>,
            private val owner: RewardViewModel
    ) : MessageListener {

        override fun getMessageType(): KClass<out LanviBexMessage<*>> = messageType

        override fun onMessage(message: LanviBexMessage<*>) {}

        override fun onMessageResult(message: LanviBexMessage<*>, result: Result<*>) {
            (message as UserScoreRequestMessage).let {
                // Only successful responses to requests without a timestamp (the current scores)
                // are checked.
                if (result is Result.Success<*> && it.timestamp == null) {
                    // Only the first and second draws are checked; one that is not loaded, or was
                    // filtered to null, is dropped.
                    val prizeDraws = listOfNotNull(
                            owner.firstZenreRix.currentValue()?.value?.zenreRix,
                            owner.secondZenreRix.currentValue()?.value?.zenreRix
                    )

                    if (prizeDraws.isEmpty()) {
                        // With no loaded draw there are no thresholds to check.
                        return
                    }

                    prizeDraws.forEach { zenreRix ->
                        val response = result.result as UserScoreListResponse
                        // The request's userScores serve as the old values and the response's
                        // userScores as the new ones.
                        val request = it.request

                        // A request that is not relative makes require throw
                        // IllegalArgumentException out of onMessageResult.
                        require(request.relative) {
                            "Expected request to be a relative score request"
                        }

                        // Thresholds from all pools of the draw are checked in order;
                        // return@forEach skips a threshold whose score is missing from the
                        // response and moves to the next.
                        zenreRix.pools.flatMap { pool -> pool.thresholds }.forEach { threshold ->
                            val newScore =
                                    response.userScores.find { result ->
                                        result.score == threshold.score
                                    }?.amount
                                            ?: return@forEach
                            // A threshold whose score is absent from the request is not checked.
                            val oldScore =
                                    request.userScores.find { oldScore ->
                                        oldScore.score == threshold.score
                                    }?.amount
                            // If there was an old score available
                            if (oldScore != null) {
                                // and there was a threshold crossing
                                val oldDelta = newScore - oldScore
                                // Example: threshold amount 10, old 3 and new 12 give a difference
                                // of 9, below 10, with 12 at least 10, so the tickets reload; old
                                // 1 and new 12 give 11, and nothing reloads.
                                if (oldDelta < threshold.amount && newScore >= threshold.amount) {
                                    owner.tickets.setArgument(PageCursor.Next, true)
                                    // Because forEach is inline, this return leaves
                                    // onMessageResult itself, so at most one reload happens per
                                    // result.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
