package app.profile

import androidx.lifecycle.SavedStateHandle
import com.taldatix.measurementkit.model.user.ProfileRequest
import lazyinit.LazyFactory
import lazyinit.LazyValue
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import store.MutableResource
import store.ResourceDescriptor
import store.ResourceStates
import store.ViewModelScopes
import app.user.VerificationProfileArguments
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.ProfileRequestSink
import viewmodel.RequestStateMapper
import viewmodel.SubmitProfileAction

class VerificationViewModel(
    state: SavedStateHandle,
    stringRepository: Localizer,
    modelRepository: ModelRepository,
    countryLocalizer: CountryCodeProvider,
    measurementKit: ManagedRuntime<MeasurementKit>,
) : MeasurementViewModel(measurementKit) {
    /**
     * Read by DeferredFactory index 0, which substitutes arguments built from null while this
     * stays null.
     */
    @JvmField
    var profileRequestState: VerificationProfileArguments? = null

    @JvmField
    val profileFlow: MutableResource<ProfileRequest, Unit>

    @JvmField
    val profile: LazyValue

    init {
        val scope = ViewModelScopes.of(this)
        val context = scope.coroutineContext
        val sink = ProfileRequestSink()
        val submitAction = SubmitProfileAction(2, null)
        val store = modelRepository.profileStore
        // The resource runs on the context of the scope from ViewModelScopes.of(this), under the
        // key "VerificationProfile".
        profileFlow = ResourceStates.create(
            ResourceDescriptor(store.cache, "VerificationProfile", store.serializer, true, submitAction),
            context,
            null,
            RequestStateMapper(sink),
        )
        // profileFlow must be assigned before this line because the loader receives this, and
        // VerificationStateMapper reads viewModel.profileFlow.
        profile = LazyFactory.create(ProfileScreenLoader(modelRepository, this, stringRepository, countryLocalizer))
    }
}
