package app.profile

import core.CountryLocalizer
import app.measurement.viewmodel.ModelRepository
import core.VerificationProfileRequest

import state.LoadSource
import state.loadState
import state.mapState
import state.scopeOf

import strings.StringRepository

class VerificationFlowFactory(
    val modelRepository: ModelRepository,
    val profileOwner: VerificationViewModel,
    val stringRepository: StringRepository,
    val countryLocalizer: CountryLocalizer,
) : Function0<Any?> {
    /**
     * Each call builds a new load state for the verification profile and maps it through
     * VerificationStateMapper.
     */
    override fun invoke(): Any? {
        val viewModel = profileOwner
        val scope = scopeOf(viewModel)
        // The request arguments are built from this view model with VerificationArguments kind 0.
        val arguments = VerificationArguments(0, viewModel)
        val context = scope.coroutineContext
        val request = VerificationProfileRequest(arguments, null)
        val environment = modelRepository.environment
        return mapState(
            loadState(
                LoadSource(environment.store, "VerificationProfile", environment.kit, request),
                context, false, false
            ),
            VerificationStateMapper(stringRepository, viewModel, countryLocalizer)
        )
    }
}
