package app.referral.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.resource.LiveResource
import app.resource.refresh
import androidx.lifecycle.viewModelScope
import com.taldatix.measurementkit.model.attribution.ReferralAttributionEventsResponse

/**
 * The attribution events resource is created with this view model's coroutine context.
 */
class ReferralAttributionViewModel(
    state: SavedStateHandle,
    modelRepository: ModelRepository,
    measurementKit: ManagedRuntime<MeasurementKit>
) : MeasurementViewModel(measurementKit) {

    /**
     * The referral attribution events, loaded within this view model's coroutine context.
     */
    val attributionEvents: LiveResource<Unit, ReferralAttributionEventsResponse> =
        modelRepository.referralAttributionEvents(viewModelScope.coroutineContext)

    /**
     * Updates the data repository.
     *
     * @param reload The first update flag, passed on to the resource refresh.
     * @param force The second update flag, passed on to the resource refresh.
     */
    override fun postUpdate(reload: Boolean, force: Boolean) {
        // The base update runs first. The attribution resource is then refreshed with the same
        // reload and force flags.
        super.postUpdate(reload, force)
        attributionEvents.refresh(reload, force)
    }
}
