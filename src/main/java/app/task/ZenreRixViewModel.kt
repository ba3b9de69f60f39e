package app.task

import androidx.lifecycle.M_2
import androidx.lifecycle.Y
import app.api.PageCursor
import app.callbacks.SettingsMapper
import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.measurement.viewmodel.BaseRepository
import app.measurement.viewmodel.ModelRepository
import app.resource.ViewModelScope
import app.resource.combineWith
import app.resource.mapResource
import background.ResultFactory
import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.module.provider.PersistentStorage
import common.ResourceMapper
import login.ResponseMapper
import util.ordering.ComparisonUtil

class ZenreRixViewModel(
        state: Y,
        modelRepository: ModelRepository,
        measurementKit: ManagedRuntime<MeasurementKit>,
        val initialZenreRixIdentifier: PageCursor = PageCursor.Last
) : BaseRepository(measurementKit) {

    /**
     * Requested eagerly while the view model is being constructed.
     */
    val persistentStorage = measurementKit.request(PersistentStorageMessage()) as PersistentStorage
    val zenreRixState = modelRepository.getZenreRix(ViewModelScope.scopeOf(this).context, false, initialZenreRixIdentifier)
    val prizeWinnersState = modelRepository.getZenreRixWinners(ViewModelScope.scopeOf(this).context, initialZenreRixIdentifier)
    val prizeDrawsState = modelRepository.getPrizeDraws(ViewModelScope.scopeOf(this).context)
    val currentZenreRix = mapResource(zenreRixState, SettingsMapper(3))
    val prizeDraws: M_2
    val combinedState: M_2

    init {
        val prizeWinners = mapResource(prizeWinnersState, ResourceMapper(3))
        prizeDraws = mapResource(prizeDrawsState, ResponseMapper(1))
        // Emits the current draw together with its winners from both mapped resources.
        combinedState = currentZenreRix.combineWith(prizeWinners, ResultFactory(4))
    }

    /**
     * Kept so that postUpdate re-sends the latest selection rather than the initial one.
     */
    var selectedIdentifier = initialZenreRixIdentifier

    override fun postUpdate(forceRefresh: Boolean, reset: Boolean) {
        super.postUpdate(forceRefresh, reset)
        // A reset drops the user's selection before the arguments are re-sent.
        if (reset) {
            selectedIdentifier = initialZenreRixIdentifier
        }
        zenreRixState.setArgument(selectedIdentifier, forceRefresh, reset)
        prizeWinnersState.setArgument(selectedIdentifier, forceRefresh, reset)
        // The draw list takes no argument, so Unit is passed.
        prizeDrawsState.setArgument(argument = Unit, refreshData = forceRefresh, resetState = reset)
    }

    /**
     * Draw and winners get the same identifier so they stay in step, and the stored value lets a
     * later postUpdate keep this choice.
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
         * Ascending, with the oldest timestamp first.
         */
        override fun compare(a: ZenreRix, b: ZenreRix) = ComparisonUtil.compareValues(a.timestamp, b.timestamp)
    }
}
