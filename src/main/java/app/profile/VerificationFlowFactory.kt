/*
 * Builds, on each invocation, a live resource for the verification profile: a read resource named
 * "VerificationProfile" in the repository's store, run in the view model's coroutine scope, with
 * its values mapped to a ProfileSection by VerificationStateMapper.
 */
package app.profile

import androidx.lifecycle.viewModelScope

import app.api2.Localizer
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.VerificationProfileFetchLambda
import app.resource.LiveResource
import app.resource.LoadEntityReadResource
import app.resource.createLiveData
import app.resource.mapLiveResourceValue

class VerificationFlowFactory(
    val modelRepository: ModelRepository,
    val profileOwner: VerificationViewModel,
    val stringRepository: Localizer,
    val countryLocalizer: CountryCodeProvider,
) : Function0<LiveResource<Unit, ProfileSection>> {
    override fun invoke(): LiveResource<Unit, ProfileSection> {
        val viewModel = profileOwner
        // The request arguments are built from this view model with DeferredFactory index 0.
        val arguments = DeferredFactory(0, viewModel)
        val context = viewModel.viewModelScope.coroutineContext
        val request = VerificationProfileFetchLambda(arguments)
        val environment = modelRepository.repository
        // Every call creates new resource objects, so two calls yield two independent live
        // resources rather than a shared one.
        return LoadEntityReadResource(environment.store, "VerificationProfile", environment.measurementKit, request)
            .createLiveData(context, false, false)
            .mapLiveResourceValue(VerificationStateMapper(stringRepository, viewModel, countryLocalizer))
    }
}
