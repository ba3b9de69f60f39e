/*
 * Holds the verification profile screen's state: an optional argument assigned from outside, a
 * write resource that submits ProfileRequest values, and a section resource. init creates the
 * write resource at once, bound to the view model scope's context. The section resource is built
 * on first access of profile through VerificationFlowFactory, which receives this instance.
 */
package app.profile

import androidx.lifecycle.SavedStateHandle
import com.taldatix.measurementkit.model.user.ProfileRequest
import androidx.lifecycle.viewModelScope
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.resource.LiveResource
import app.resource.SaveEntityWriteResource
import app.resource.createLiveDataUnit
import app.user.VerificationProfileArguments
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.ProfileRequestSink
import app.measurement.viewmodel.VerificationProfileSubmitContinuation

class VerificationViewModel(
    state: SavedStateHandle,
    stringRepository: Localizer,
    modelRepository: ModelRepository,
    countryLocalizer: CountryCodeProvider,
    measurementKit: ManagedRuntime<MeasurementKit>,
) : MeasurementViewModel(measurementKit) {
    /**
     * Stays null until assigned; DeferredFactory branch 0 reads it and substitutes default
     * arguments while it is null.
     */
    @JvmField
    var profileRequestState: VerificationProfileArguments? = null

    @JvmField
    val profileFlow: LiveResource<ProfileRequest, Unit>

    /**
     * Wrapped in lazy, so the factory runs on first access, after construction has finished, and
     * at most once.
     */
    @JvmField
    val profile: Lazy<LiveResource<Unit, ProfileSection>>

    init {
        val context = viewModelScope.coroutineContext
        val sink = ProfileRequestSink()
        val submitAction = VerificationProfileSubmitContinuation()
        // The repository supplies both the store and the measurement kit for the write resource.
        val store = modelRepository.repository
        // The resource runs on the context of the view model scope, under the key
        // "VerificationProfile".
        profileFlow = SaveEntityWriteResource(store.store, "VerificationProfile", store.measurementKit, true, submitAction)
            .createLiveDataUnit(context, null, sink)
        // profileFlow is assigned before this line, so it is already set whenever the factory
        // runs.
        profile = lazy(VerificationFlowFactory(modelRepository, this, stringRepository, countryLocalizer))
    }
}
