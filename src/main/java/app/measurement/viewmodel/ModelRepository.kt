/*
 * Turns reads through the wrapped measurement kit repository into named LiveResources bound to a
 * caller's coroutine context. The private loadResource extension fixes one message per resource,
 * while loadEntityWithArgument builds a fresh message from each load's argument, here a page
 * cursor. Each public getter picks a name, a message and flags, and some map the response down to
 * one field such as tasks, account or validation status. Only Currency puts its input into the
 * name; the other getters use a fixed name whatever their arguments.
 */
package app.measurement.viewmodel

import app.api.PageCursor
import app.gamification.reward.TaskType
import app.measurement.core.ReferralEventsReadMessage
import app.zenrerix.PrizeDrawsMessage
import app.zenrerix.ZenreRixReadMessage
import app.resource.LiveResource
import app.resource.LoadEntityReadResource
import app.resource.LoadEntityWithArgumentResource
import app.resource.MeasurementKitRepository
import app.resource.createLiveData
import app.resource.createMappedLiveData
import app.user.EmailStatusReadMessage
import app.user.PhoneNumberStatusReadMessage
import app.user.ProfileReadMessage
import com.taldatix.measurementkit.model.attribution.ReferralAttributionEventsResponse
import com.taldatix.measurementkit.model.reward.PrizeDrawsResponse
import com.taldatix.measurementkit.model.reward.PrizeWinnersResponse
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import com.taldatix.measurementkit.model.user.ProfileResponse
import com.taldatix.measurementkit.model.user.ValidationStatus
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import message.MeasurementMessage
import kotlin.coroutines.CoroutineContext
import org.lanvibex.model.gamification.Task
import org.lanvibex.model.wallet.Account
import org.lanvibex.module.core.message.EntityReadMessage
import wallet.AccountMessage

class ModelRepository(val repository: MeasurementKitRepository) {

    /** Same as [repository]. */
    val measurementKitRepository: MeasurementKitRepository get() = repository
    /**
     * Every type set shares the name TaskList; the response is mapped to its tasks, with the flags
     * passed through as they are.
     */
    fun getTaskList(
        context: CoroutineContext,
        types: Set<TaskType>
    ): LiveResource<Unit, List<Task>> {
        return repository.loadResource(
            "TaskList",
            MeasurementMessage(types, true)
        ).createMappedLiveData(context, { it.tasks }, false, true)
    }

    /**
     * refresh is never put into the message; it only chooses retainOnReload, while ZenreRixLoader
     * builds a message from the cursor on each load.
     */
    fun getZenreRix(
        coroutineContext: CoroutineContext,
        refresh: Boolean,
        cursor: PageCursor
    ): LiveResource<PageCursor, ZenreRixResponse> {
        // The cursor goes to createLiveData rather than into the name; reloading on resume is
        // always on here.
        return repository.loadEntityWithArgument(
            "ZenreRix",
            ZenreRixLoader()
        ).createLiveData(
            coroutineContext,
            cursor,
            retainOnReload = refresh,
            reloadOnResume = true
        )
    }

    /**
     * Same shape as getZenreRix, except the message comes from ZenreRixWinnersContinuation and
     * retainOnReload is fixed to false.
     */
    fun getZenreRixWinners(
        coroutineContext: CoroutineContext,
        cursor: PageCursor
    ): LiveResource<PageCursor, PrizeWinnersResponse> {
        return repository.loadEntityWithArgument(
            "ZenreRixWinners",
            ZenreRixWinnersContinuation()
        ).createLiveData(
            coroutineContext,
            cursor,
            retainOnReload = false,
            reloadOnResume = true
        )
    }

    fun getPrizeDraws(
        context: CoroutineContext
    ): LiveResource<Unit, PrizeDrawsResponse> {
        return repository.loadResource(
            "PrizeDraws",
            PrizeDrawsMessage()
        ).createLiveData(context, false, true)
    }

    /**
     * forceRefresh travels inside the read message, whereas forceInitialRefresh is only the first
     * flag to createLiveData; the second flag is false here, where every other getter passes true.
     */
    fun getProfile(
        context: CoroutineContext,
        forceRefresh: Boolean,
        forceInitialRefresh: Boolean
    ): LiveResource<Unit, ProfileResponse> {
        return repository.loadResource(
            "Profile",
            ProfileReadMessage(forceRefresh)
        ).createLiveData(
            context,
            forceInitialRefresh,
            false
        )
    }

    /**
     * The key's string form goes into the name, e.g. Currency(K) for a key printing as K, and the
     * response is mapped to its account; this is the only getter passing true as the first mapped
     * flag.
     */
    fun getCurrency(
        context: CoroutineContext,
        key: CurrencyKey
    ): LiveResource<Unit, Account> {
        return repository.loadResource(
            "Currency($key)",
            AccountMessage(key)
        ).createMappedLiveData(context, { it.account }, true, true)
    }

    /**
     * Email and phone status differ only in name and message; both map the response to its
     * validation status.
     */
    fun emailValidationStatus(
        context: CoroutineContext
    ): LiveResource<Unit, ValidationStatus> {
        return repository.loadResource(
            "EmailStatus",
            EmailStatusReadMessage()
        ).createMappedLiveData(context, { it.validationStatus }, false, true)
    }

    fun phoneNumberValidationStatus(
        context: CoroutineContext
    ): LiveResource<Unit, ValidationStatus> {
        return repository.loadResource(
            "PhoneNumberStatus",
            PhoneNumberStatusReadMessage()
        ).createMappedLiveData(context, { it.validationStatus }, false, true)
    }

    fun referralAttributionEvents(
        context: CoroutineContext
    ): LiveResource<Unit, ReferralAttributionEventsResponse> {
        return repository.loadResource(
            "ReferralAttributionEvents",
            ReferralEventsReadMessage()
        ).createLiveData(context, false, true)
    }

    /**
     * Wraps the cursor in a prize draw read message.
     */
    private class ZenreRixLoader : suspend (PageCursor) -> ZenreRixReadMessage {
        /**
         * Called once per load with that load's cursor, serving as the messageConstructor handed
         * to loadEntityWithArgument.
         */
        override suspend fun invoke(cursor: PageCursor): ZenreRixReadMessage = ZenreRixReadMessage(cursor)
    }

    /**
     * A resource answering [message] from the repository's store while it holds a value for the
     * message's cache key, and from the measurement kit otherwise.
     */
    private fun <M : EntityReadMessage<T>, T : Any> MeasurementKitRepository.loadResource(
        name: String,
        message: M
    ): LoadEntityReadResource<M, T> =
        LoadEntityReadResource(store, name, measurementKit, LoadResourceSourceLambda(message))

    /**
     * Like [loadResource], with a message built from the argument of each load.
     */
    private fun <A, M : EntityReadMessage<T>, T : Any> MeasurementKitRepository.loadEntityWithArgument(
        name: String,
        messageConstructor: suspend (A) -> M
    ): LoadEntityWithArgumentResource<A, M, T> =
        LoadEntityWithArgumentResource(store, name, measurementKit, messageConstructor)

    companion object {
        // Prefixes the name with this class's qualified name, so Profile becomes
        // app.measurement.viewmodel.ModelRepository.Profile.
        inline fun qualifyWithClassName(name: String): String {
            return "${ModelRepository::class.qualifiedName}.$name"
        }
    }
}
