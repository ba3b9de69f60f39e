/*
 * Loads a selected ZenreRix page, its prize winners and the prize draws as resources, and derives
 * from them a current ZenreRix, a draw list and a summary joining the current ZenreRix with its
 * winners. The ZenreRix and winners resources share one identifier, which selectZenreRix and
 * postUpdate set together, while prize draws take no identifier. A reset returns the selection to
 * the identifier given at construction.
 */
package app.task

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api.PageCursor
import app.callbacks.SettingsMapper
import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.resource.Resource
import app.resource.combineWith
import app.resource.mapResource
import background.ResultFactory
import com.taldatix.measurementkit.model.gamification.PrizeWinner
import com.taldatix.measurementkit.model.reward.PrizeDrawsResponse
import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import com.taldatix.measurementkit.model.reward.ZenreRixSummary
import com.taldatix.measurementkit.module.provider.PersistentStorage
import login.ResponseMapper

class ZenreRixViewModel(
        state: SavedStateHandle,
        modelRepository: ModelRepository,
        measurementKit: ManagedRuntime<MeasurementKit>,
        val initialZenreRixIdentifier: PageCursor = PageCursor.Last
) : MeasurementViewModel(measurementKit) {

    val persistentStorage: PersistentStorage = measurementKit.sendBlocking(PersistentStorageMessage())
    /**
     * Both identifier-keyed resources start at initialZenreRixIdentifier, which defaults to
     * PageCursor.Last.
     */
    val zenreRixState = modelRepository.getZenreRix(viewModelScope.coroutineContext, false, initialZenreRixIdentifier)
    val prizeWinnersState = modelRepository.getZenreRixWinners(viewModelScope.coroutineContext, initialZenreRixIdentifier)
    val prizeDrawsState = modelRepository.getPrizeDraws(viewModelScope.coroutineContext)
    @Suppress("UNCHECKED_CAST")
    val currentZenreRix: MediatorLiveData<Resource<ZenreRix>> = zenreRixState.mapResource(SettingsMapper(3) as (ZenreRixResponse) -> ZenreRix)
    val prizeDraws: MediatorLiveData<Resource<List<ZenreRix>>>
    val combinedState: MediatorLiveData<Resource<ZenreRixSummary>>

    init {
        // The winners mapping stays local and reaches callers only through combinedState.
        val prizeWinners = prizeWinnersState.mapResource { it.prizeWinners }
        @Suppress("UNCHECKED_CAST")
        prizeDraws = prizeDrawsState.mapResource(ResponseMapper(1) as (PrizeDrawsResponse) -> List<ZenreRix>)
        @Suppress("UNCHECKED_CAST")
        combinedState = combineWith(currentZenreRix, prizeWinners, ResultFactory(4) as (ZenreRix, List<PrizeWinner>) -> ZenreRixSummary)
    }

    /**
     * Remembers the last chosen page, so postUpdate reloads that page instead of the initial one
     * unless reset is true.
     */
    var selectedIdentifier = initialZenreRixIdentifier

    override fun postUpdate(forceRefresh: Boolean, reset: Boolean) {
        super.postUpdate(forceRefresh, reset)
        // Reset has to happen before the arguments are pushed, so that the resources get the
        // initial identifier in the same update.
        if (reset) {
            selectedIdentifier = initialZenreRixIdentifier
        }
        zenreRixState.setArgument(selectedIdentifier, forceRefresh, reset)
        prizeWinnersState.setArgument(selectedIdentifier, forceRefresh, reset)
        // Prize draws are keyed by Unit, so only the refresh flags matter for them.
        prizeDrawsState.setArgument(Unit, forceRefresh, reset)
    }

    /**
     * Changes only the ZenreRix and winners resources; prize draws keep their current data.
     */
    fun selectZenreRix(identifier: PageCursor.Specific) {
        selectedIdentifier = identifier
        zenreRixState.setArgument(identifier)
        prizeWinnersState.setArgument(identifier)
    }

    /**
     * Timestamp comparator
     */
    class TimestampComparator<T> : Comparator<ZenreRix> {
        /**
         * Sorts ascending: timestamps 10 and 20 give a negative result, so a sorts first.
         */
        override fun compare(a: ZenreRix, b: ZenreRix) = compareValues(a.timestamp, b.timestamp)
    }
}
