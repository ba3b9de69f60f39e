package app.survey

import androidx.lifecycle.SavedStateHandle
import app.api.ModelSerializers
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.typecheck.ArgumentDecoder
import app.codec.ArgumentEncoder
import app.decode.ValueDecoder
import app.device.MeasurementKit
import app.encode.ValueEncoder
import app.flows.FlowMapper
import app.measurement.viewmodel.AppInfo
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.EnterNativeSurveyAction
import app.measurement.viewmodel.FinishNativeSurveyCoroutine
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.SavedStateBinding
import app.resource.LiveResource
import app.resource.SaveEntityWriteResource
import app.resource.ViewModelScope
import app.resource.createLiveData
import app.resource.mapResult
import com.taldatix.measurementkit.model.gamification.EnterNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.NativeSurvey
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse

/** View model for entering and finishing a native survey. */
class NativeSurveyViewModel(
    state: SavedStateHandle,
    modelRepository: ModelRepository,
    measurementKit: ManagedRuntime<MeasurementKit>,
    appInfo: AppInfo,
    stringRepository: Localizer,
    countryLocalizer: CountryCodeProvider,
) : BaseSurveyViewModel<NativeSurvey>(state, modelRepository, measurementKit, appInfo) {
    val strings = stringRepository
    val countryLocalizer = countryLocalizer
    val finishCommand: LiveResource<FinishNativeSurveyRequest, SurveyStatusResponse> =
        SaveEntityWriteResource(
                modelRepository.backend.store,
                "Finish Native Survey",
                modelRepository.backend.runtime,
                true,
                FinishNativeSurveyCoroutine(2, null),
            )
            .createLiveData(ViewModelScope.of(this).a, null, null)

    /**
     * Inside run, this is still the view model, so the scope is the one used by the other
     * resources.
     */
    val enterCommand: LiveResource<EnterNativeSurveyRequest, NativeSurvey> = run {
        val context = ViewModelScope.of(this).a
        val key = ModelRepository.qualifyWithClassName("enterNativeSurvey")
        val module = ModelSerializers.module
        val argumentEncoder = ArgumentEncoder(4, module)
        val valueEncoder = ValueEncoder(1, module)
        val argumentDecoder = ArgumentDecoder(4, module)
        val valueDecoder = ValueDecoder(2, module)
        // Keeps the argument and the value in the saved state under keys derived from the same prefix.
        val savedState =
            SavedStateBinding(
                state,
                "$key.argument",
                argumentDecoder,
                argumentEncoder,
                "$key.value",
                valueDecoder,
                valueEncoder,
            )
        // Unlike finishCommand, this resource gets a saved-state binding. The entered survey can
        // then come back after recreation instead of being fetched again.
        SaveEntityWriteResource(
                modelRepository.backend.store,
                "Enter Native Survey",
                modelRepository.backend.runtime,
                false,
                EnterNativeSurveyAction(2, null),
            )
            .createLiveData(context, null, savedState)
    }
    /**
     * This must be declared after enterCommand: an earlier initializer would read it before it is
     * assigned.
     */
    val enterWithTask = enterCommand.mapResult(FlowMapper(1, this))

    /**
     * The base class resets its shared resources first. These commands are then reset only when
     * the new state is true.
     */
    override fun postUpdate(previousState: Boolean, state: Boolean) {
        super.postUpdate(previousState, state)

        if (state) {
            enterCommand.reset()
            finishCommand.reset()
        }
    }

    /**
     * The base view model sees the enter command as its active command; the finish command is
     * never exposed this way.
     */
    override val activeCommand: LiveResource<*, *>
        get() = enterCommand
}
