/*
 * Builds one kotlinx.serialization module that holds every serializer the API models need.
 * Concrete request, response and value types are registered as contextual serializers, so fields
 * marked for contextual lookup resolve to them. Open base types (Event, Lock, ConditionableLock,
 * Reward) get polymorphic subclass tables, and a single base may be filled from several blocks
 * that add up to one table. After the builder finishes, the error modules from the common, core,
 * wallet, gamification and store areas are merged in with `plus`.
 */
package org.lanvibex.model

import org.lanvibex.model.common.ConditionableLock
import org.lanvibex.model.common.Event
import org.lanvibex.model.common.Lock
import kotlin.reflect.KClass
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import kotlinx.serialization.modules.plus
import kotlinx.serialization.modules.polymorphic
import org.lanvibex.common.Decimal
import org.lanvibex.model.common.OptionalResponse
import org.lanvibex.model.core.CoreError
import org.lanvibex.model.core.EventListResponse
import org.lanvibex.model.core.EventResponse
import org.lanvibex.model.core.LocalDate
import org.lanvibex.model.core.LocalDateTime
import org.lanvibex.model.core.MaintenanceEvent
import org.lanvibex.model.core.ReconciliationEvent
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.core.ValidationEvent
import org.lanvibex.model.gamification.CurrencyReward
import org.lanvibex.model.gamification.GamificationError
import org.lanvibex.model.gamification.ItemReward
import org.lanvibex.model.gamification.LevelLock
import org.lanvibex.model.gamification.Reward
import org.lanvibex.model.gamification.ScoreAmount
import org.lanvibex.model.gamification.ScoreLock
import org.lanvibex.model.gamification.ScoreReward
import org.lanvibex.model.gamification.TaskEvent
import org.lanvibex.model.gamification.TaskListResponse
import org.lanvibex.model.gamification.TaskLock
import org.lanvibex.model.gamification.TaskResponse
import org.lanvibex.model.gamification.TimeLock
import org.lanvibex.model.gamification.UserScoreListRequest
import org.lanvibex.model.gamification.UserScoreListResponse
import org.lanvibex.model.gamification.UserScoreResponse
import org.lanvibex.model.store.ItemListResponse
import org.lanvibex.model.store.ItemResponse
import org.lanvibex.model.store.PurchaseEvent
import org.lanvibex.model.store.PurchaseRequest
import org.lanvibex.model.store.ShopItem
import org.lanvibex.model.store.ShopItemListResponse
import org.lanvibex.model.store.ShopItemResponse
import org.lanvibex.model.store.StoreError
import org.lanvibex.model.wallet.AccountListResponse
import org.lanvibex.model.wallet.AccountResponse
import org.lanvibex.model.wallet.AccountTransactionListResponse
import org.lanvibex.model.wallet.CurrencyAmount
import org.lanvibex.model.wallet.CurrencyListResponse
import org.lanvibex.model.wallet.CurrencyLock
import org.lanvibex.model.wallet.CurrencyResponse
import org.lanvibex.model.wallet.WalletError

/**
 * Being an object, the module is built once, when the object is first initialized, and that one
 * instance is shared by all callers.
 */
internal object ModelSerializers {
    /**
     * Complete [SerializersModule] for all API responses
     */
    val serializersModule: SerializersModule = SerializersModule {
        // The explicit KClass form is used for response types. The reified form used for
        // Timestamp, LocalDate, LocalDateTime and Decimal below takes the class from the
        // serializer's type argument.
        contextual(EventResponse::class, EventResponse.serializer())
        contextual(EventListResponse::class, EventListResponse.serializer())
        contextual(Timestamp.serializer())
        contextual(LocalDate.serializer())
        contextual(LocalDateTime.serializer())
        contextual(Decimal.serializer())
        // Event subclasses are added here and in two later blocks. The builder merges them, so
        // Event ends up with five subclasses: MaintenanceEvent, ValidationEvent,
        // ReconciliationEvent, TaskEvent and PurchaseEvent.
        polymorphic(Event::class) {
            subclass(MaintenanceEvent::class, MaintenanceEvent.serializer())
            subclass(ValidationEvent::class, ValidationEvent.serializer())
            subclass(ReconciliationEvent::class, ReconciliationEvent.serializer())
        }

        contextual(UserScoreResponse::class, UserScoreResponse.serializer())
        contextual(UserScoreListRequest::class, UserScoreListRequest.serializer())
        contextual(UserScoreListResponse::class, UserScoreListResponse.serializer())

        contextual(ScoreAmount::class, ScoreAmount.serializer())

        contextual(TaskResponse::class, TaskResponse.serializer())
        contextual(TaskListResponse::class, TaskListResponse.serializer())

        // The three reward types are registered as subclasses of both Reward and
        // ConditionableLock, so either base type can decode a score, currency or item reward.
        arrayOf(Reward::class, ConditionableLock::class).forEach {
            // The array's element type is KClass<out Any>, which `polymorphic` cannot take
            // together with these subclass registrations. The cast to KClass<Any> makes the calls
            // compile, and this annotation silences the unchecked-cast warning it causes.
            @Suppress("UNCHECKED_CAST")
            polymorphic(it as KClass<Any>) {
                subclass(ScoreReward::class, ScoreReward.serializer())
                subclass(CurrencyReward::class, CurrencyReward.serializer())
                subclass(ItemReward::class, ItemReward.serializer())
            }
        }

        // This block adds to the ConditionableLock table begun by the loop above. That base then
        // has four subclasses: the three rewards and ShopItem.
        polymorphic(ConditionableLock::class) {
            subclass(ShopItem::class, ShopItem.serializer())
        }

        polymorphic(Event::class) {
            subclass(TaskEvent::class, TaskEvent.serializer())
        }

        // Lock gets LevelLock, TaskLock, ScoreLock and TimeLock here. CurrencyLock is added
        // further down, which gives five Lock subclasses in total.
        polymorphic(Lock::class) {
            subclass(LevelLock::class, LevelLock.serializer())
            subclass(TaskLock::class, TaskLock.serializer())
            subclass(ScoreLock::class, ScoreLock.serializer())
            subclass(TimeLock::class, TimeLock.serializer())
        }

        // PurchaseEvent is the last of the Event subclasses merged into that base's table.
        polymorphic(Event::class) {
            subclass(PurchaseEvent::class, PurchaseEvent.serializer())
        }

        // These are the store-area payload types. PurchaseRequest is also registered, so request
        // bodies resolve through this module as well as responses.
        contextual(ItemResponse::class, ItemResponse.serializer())
        contextual(ItemListResponse::class, ItemListResponse.serializer())
        contextual(ShopItemResponse::class, ShopItemResponse.serializer())
        contextual(ShopItemListResponse::class, ShopItemListResponse.serializer())
        contextual(PurchaseRequest::class, PurchaseRequest.serializer())

        // These are the wallet-area payload types, including CurrencyAmount, which is used as a
        // value type.
        contextual(AccountResponse::class, AccountResponse.serializer())
        contextual(AccountListResponse::class, AccountListResponse.serializer())
        contextual(CurrencyResponse::class, CurrencyResponse.serializer())
        contextual(CurrencyListResponse::class, CurrencyListResponse.serializer())
        contextual(CurrencyAmount::class, CurrencyAmount.serializer())

        contextual(AccountTransactionListResponse::class, AccountTransactionListResponse.serializer())

        // This is the second Lock block. It adds CurrencyLock to the table started above.
        polymorphic(Lock::class) {
            subclass(CurrencyLock::class, CurrencyLock.serializer())
        }

        // Generic type: the serializer is built from the type argument's serializer
        contextual(OptionalResponse::class) { typeArgumentsSerializers ->
            OptionalResponse.serializer(typeArgumentsSerializers[0])
        }

    }.let {
        // Register the error models here so they are available by default
        (it + CommonError.model)
            .let { moduleWithBase ->
                moduleWithBase + CoreError.model
            }
            .let { moduleWithBase ->
                moduleWithBase + WalletError.model
            }
            .let { moduleWithBase ->
                moduleWithBase + GamificationError.model
            }
            .let { moduleWithBase ->
                moduleWithBase + StoreError.model
            }
    }

}
