package background

import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.core2.Result
import app.core2.launchSafely
import app.io.QuadFunction
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.LanviBexLogger
import app.logging.PowerState
import app.messaging2.MessageHandler
import app.messaging2.PersistentMessageStorageProvider
import app.messaging2.handleMessages
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions

/**
 * The plugin behind LanviBexMessageBus.schedule: it stores every scheduled message on disk (so it
 * survives the process) and sends it through the runtime once its schedule options are met, for
 * instance once a network is available. A failed send is retried with a doubling interval until
 * the options' try count is used up.
 *
 * Messages are only sent while the runtime state allows background processing, that is neither
 * while logged out (an active state) nor while paused. A destructive state change removes the
 * messages whose options ask for it.
 */
class MessageDispatcher<S : ConnectionState> : AnalyticsModule {

    /** The states a scheduled message goes through. */
    enum class Status {
        /** Not tried yet. */
        Pending,

        /** A send is running. */
        Sending,

        /** The last send failed; a retry is due once the retry interval has passed. */
        Failed,
    }

    /**
     * A scheduled message with its options and its send history.
     *
     * @param key messages with the same key are similar, see LanviBexScheduleOptions.replaceSimilarMessages
     */
    class ProviderSessionEvent(
        val message: LanviBexMessage<*>,
        val options: LanviBexScheduleOptions,
        val key: String,
    ) {
        /** The scheduled message this entry stands for. */
        val session: LanviBexMessage<*>
            get() = message

        var kind: Status = Status.Pending

        /** How many sends have been tried. */
        var lastNotifiedMessage: Int = 0

        /** When the last send was tried, in epoch milliseconds. */
        var lastAttempt: Long = 0L

        val maxRetries: Int = options.maxTryCount ?: DEFAULT_MAX_TRY_COUNT

        /** The tries made so far (same as [lastNotifiedMessage]). */
        val current: Int
            get() = lastNotifiedMessage

        /** The tries allowed (same as [maxRetries]). */
        val total: Int
            get() = maxRetries

        /** The wait after the first failure; it doubles with every further failure. */
        val retryInterval: Long = options.minRetryTimeout ?: DEFAULT_MIN_RETRY_TIMEOUT

        val maxRetryInterval: Long = options.maxRetryTimeout ?: DEFAULT_MAX_RETRY_TIMEOUT

        /** When a failed message may be tried again, in epoch milliseconds. */
        fun nextAttempt(): Long {
            var interval = retryInterval
            repeat(lastNotifiedMessage - 1) { interval *= 2L }
            return lastAttempt + interval.coerceAtMost(maxRetryInterval)
        }
    }

    /** The scheduled messages by identifier, in the order they were scheduled. */
    class MessageTable {
        private val entries = LinkedHashMap<UUID, ProviderSessionEvent>()

        @Synchronized
        fun put(identifier: UUID, event: ProviderSessionEvent) {
            entries[identifier] = event
        }

        @Synchronized
        fun remove(identifier: UUID): ProviderSessionEvent? = entries.remove(identifier)

        @Synchronized
        operator fun get(identifier: UUID): ProviderSessionEvent? = entries[identifier]

        /** A copy, so entries can be removed while it is iterated. */
        @Synchronized
        fun entrySnapshot(): List<Map.Entry<UUID, ProviderSessionEvent>> =
            entries.entries.map { java.util.AbstractMap.SimpleImmutableEntry(it.key, it.value) }
    }

    lateinit var context: RuntimeBase<*>.PluginContext

    /** Keeps the scheduled messages on disk. */
    lateinit var backgroundMessageStorageProvider: PersistentMessageStorageProvider

    /** Encodes and decodes the stored messages. */
    lateinit var messageHandler: MessageHandler

    val messages = MessageTable()

    /** Only one pass over the messages runs at a time. */
    private val processing = Mutex()

    /** Wakes the dispatcher when the next failed message is due again. */
    private var retryJob: Job? = null

    private var restored = false

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
        backgroundMessageStorageProvider = context.resolve(PersistentMessageStorageProvider::class)
        messageHandler = context.resolve(MessageHandler::class)
    }

    /**
     * Stores [message] and sends it as soon as [options] allow. Returns before the message is
     * stored; storing runs on the runtime's scope.
     */
    fun <R, T : LanviBexMessage<out R>> schedule(message: T, options: LanviBexScheduleOptions) {
        context.scope.launchSafely {
            @Suppress("UNCHECKED_CAST")
            val dispatcher = this@MessageDispatcher as MessageDispatcher<ConnectionState>
            val key = RuntimeBase.messageName(message)
            dispatcher.scheduleMessageCoroutine(
                message as LanviBexMessage<Any>,
                options,
                key,
                messageHandler
            )
            messages.put(message.uuid, ProviderSessionEvent(message, options, key))
            LanviBexLogger.BEAT_KIT.debug { MessageEvent(0, message.uuid, message).invoke() as String }
            process()
        }
    }

    /** Sends every message that is due now. */
    fun flush() {
        context.scope.launchSafely { process() }
    }

    override fun activate() {
        context.scope.launchSafely {
            restoreMessages()
            process()
        }
    }

    override fun onResume() = flush()

    override fun onBackgroundFetch() = flush()

    override fun onAvailabilityChanged(availability: Availability) = flush()

    override fun onLevelChanged(level: AccountEvent) = flush()

    override fun onStateChanged(state: PowerState) = flush()

    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) {
        context.scope.launchSafely {
            // Leaving for an active state (a logout) drops what must not outlive the session.
            if (toState.isActive) {
                @Suppress("UNCHECKED_CAST")
                val removed = (this@MessageDispatcher as MessageDispatcher<ConnectionState>)
                    .unscheduleRemovedCoroutine(messageHandler, ResultFactory(0))
                for (message in removed) {
                    messages.remove(message.uuid)
                }
            }
            process()
        }
    }

    override fun onDispose() {
        retryJob?.cancel()
        retryJob = null
    }

    /** Loads the messages stored by an earlier process, once. */
    private suspend fun restoreMessages() {
        if (restored) return
        restored = true
        val stored = handleMessages(backgroundMessageStorageProvider, CollectAll(), MessageSelector(messageHandler))
        for ((message, options) in stored) {
            if (messages[message.uuid] == null) {
                messages.put(message.uuid, ProviderSessionEvent(message, options, RuntimeBase.messageName(message)))
            }
        }
    }

    private suspend fun process() {
        processing.withLock {
            val state = context.state
            if (state.isActive || state.isPaused) {
                LanviBexLogger.BEAT_KIT.debug { "No background processing allowed for current state, just returning" }
                return
            }
            val connectivity = context.scheduler.getState()
            val now = System.currentTimeMillis()
            val due = messages.entrySnapshot()
                .map { it.value }
                .filterNot(RetryDueFilter(now))
                .filter { it.options.evaluate(connectivity) }
            for (event in due) {
                send(event)
            }
            scheduleRetry()
        }
    }

    private suspend fun send(event: ProviderSessionEvent) {
        val message = event.message
        event.kind = Status.Sending
        event.lastNotifiedMessage += 1
        event.lastAttempt = System.currentTimeMillis()
        val result: Result<Any?> = try {
            Result.Success(context.sendMessage(message))
        } catch (e: CancellationException) {
            event.kind = Status.Failed
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        if (result is Result.Success) {
            LanviBexLogger.BEAT_KIT.debug {
                "Successfully finished processing message: ${message.shortDescription()}, result: ${result.getOrNull()}"
            }
            unschedule(message.uuid)
        } else {
            event.kind = Status.Failed
            val error = result.exceptionOrNull()
            if (event.lastNotifiedMessage >= event.maxRetries) {
                LanviBexLogger.BEAT_KIT.warn {
                    "Giving up on message ${message.shortDescription()} after ${event.lastNotifiedMessage} tries: $error"
                }
                unschedule(message.uuid)
            } else {
                LanviBexLogger.BEAT_KIT.info {
                    "Processing message ${message.shortDescription()} failed, will retry: $error"
                }
            }
        }
    }

    private suspend fun unschedule(identifier: UUID) {
        messages.remove(identifier)
        backgroundMessageStorageProvider.deleteMessage(identifier)
    }

    /** Wakes up once the earliest failed message is due again. */
    private fun scheduleRetry() {
        retryJob?.cancel()
        val next = messages.entrySnapshot()
            .map { it.value }
            .filter { it.kind == Status.Failed && it.lastNotifiedMessage < it.maxRetries }
            .minOfOrNull { it.nextAttempt() }
            ?: return
        retryJob = context.scope.launchSafely {
            delay((next - System.currentTimeMillis()).coerceAtLeast(0L))
            retryJob = null
            process()
        }
    }

    /** Collects every stored message and never stops early. */
    private class CollectAll :
        QuadFunction<String, UUID, LanviBexMessage<*>, LanviBexScheduleOptions, Pair<Boolean, Boolean>> {
        override fun invoke(
            filePath: String,
            identifier: UUID,
            message: LanviBexMessage<*>,
            options: LanviBexScheduleOptions
        ): Pair<Boolean, Boolean> = true to false
    }

    companion object {
        /** The delegated properties of this class: it has none. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any>> = emptyArray()

        const val DEFAULT_MAX_TRY_COUNT = 10
        const val DEFAULT_MIN_RETRY_TIMEOUT = 5_000L
        const val DEFAULT_MAX_RETRY_TIMEOUT = 3_600_000L
    }
}
