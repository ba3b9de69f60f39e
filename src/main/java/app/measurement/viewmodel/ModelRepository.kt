package app.measurement.viewmodel

import app.api.PageCursor
import app.zenrerix.ZenreRixReadMessage
import app.resource.LiveResource
import app.resource.MeasurementKitRepository
import app.resource.createLiveData
import app.resource.createMappedLiveData
import app.user.ProfileReadMessage
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import tasks.MeasurementMessage
import kotlin.coroutines.CoroutineContext
import org.lanvibex.model.wallet.Account
import wallet.AccountMessage

class ModelRepository(private val repository: MeasurementKitRepository) {
    fun getTaskList(
        context: CoroutineContext,
        types: Set<TaskType>
    ): LiveResource<out List<Task>, *> {
        // Unlike the currency resource, the name leaves out types, so every type set uses
        // "TaskList".
        return repository.loadResource(
            "TaskList",
            MeasurementMessage(types, true)
        ).createMappedLiveData(context, { it.tasks }, false, true)
    }

    fun getZenreRix(
        coroutineContext: CoroutineContext,
        refresh: Boolean,
        cursor: PageCursor
    ): LiveResource<PageCursor, ZenreRixResponse> {
        // The cursor goes to createLiveData rather than into the name; the initial refresh is
        // always forced here.
        return repository.loadEntityWithArgument(
            "ZenreRix",
            { ZenreRixReadMessage(it) }
        ).createLiveData(
            coroutineContext,
            cursor,
            refresh = refresh,
            forceInitialRefresh = true
        )
    }

    fun getProfile(
        context: CoroutineContext,
        forceRefresh: Boolean,
        forceInitialRefresh: Boolean
    ): LiveResource<out Profile, *> {
        // forceRefresh goes into the message itself, while forceInitialRefresh only controls the
        // live data.
        return repository.loadResource(
            "Profile",
            ProfileReadMessage(forceRefresh)
        ).createLiveData(
            context,
            forceInitialRefresh,
            false
        )
    }

    fun getCurrency(
        context: CoroutineContext,
        key: CurrencyKey
    ): LiveResource<out Unit, Account> {
        // The key is part of the name, so each currency gets its own resource.
        return repository.loadResource(
            "Currency($key)",
            AccountMessage(key)
        ).createMappedLiveData(context, { it.account }, true, true)
    }

    companion object {
        /**
         * For example, "x" becomes "app.measurement.viewmodel.ModelRepository.x".
         */
        inline fun qualifyWithClassName(name: String): String {
            return "${ModelRepository::class.qualifiedName}.$name"
        }
    }
}
