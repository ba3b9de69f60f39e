/*
 * Adds two native survey commands to the shared survey state: entering a survey, whose request and
 * resulting survey are kept in the saved state, and finishing it, which sends the collected
 * answers. The entered survey is also exposed already mapped into a NativeSurveyWizard, which the
 * screen steps through. In postUpdate, a true state resets the base resources first through super
 * and then these two commands.
 */
package app.survey

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api.ModelSerializers
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.flows.FlowMapper
import app.measurement.viewmodel.AppInfo2
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.EnterNativeSurveyAction
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.PersistedValue
import app.measurement.viewmodel.finishNativeSurveyCoroutine
import app.resource.LiveResource
import app.resource.SaveEntityWriteResource
import app.resource.createLiveData
import app.resource.mapLiveResourceValue
import app.resource.persistedWriteResource
import app.survey.message.FinishNativeSurveyMessage
import com.taldatix.measurementkit.model.gamification.EnterNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.NativeSurvey
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import format.CborFormat
import format.TypeToken

/** View model for entering and finishing a native survey. */
class NativeSurveyViewModel(
    state: SavedStateHandle,
    modelRepository: ModelRepository,
    measurementKit: ManagedRuntime<MeasurementKit>,
    appInfo: AppInfo2,
    stringRepository: Localizer,
    countryLocalizer: CountryCodeProvider,
) : BaseSurveyViewModel<NativeSurvey>(state, modelRepository, measurementKit, appInfo) {
    val strings = stringRepository
    val countryLocalizer = countryLocalizer
    /**
     * Receives the FinishNativeSurveyRequest built by NativeSurveyWizard.toProfileRequest and
     * yields the resulting SurveyStatusResponse.
     */
    internal val finishCommand: LiveResource<FinishNativeSurveyRequest, SurveyStatusResponse> =
        SaveEntityWriteResource<FinishNativeSurveyRequest, FinishNativeSurveyMessage, SurveyStatusResponse>(
                modelRepository.repository.store,
                "Finish Native Survey",
                modelRepository.repository.measurementKit,
                true,
                { request -> finishNativeSurveyCoroutine(request) },
            )
            .createLiveData(viewModelScope.coroutineContext, null)

    /**
     * Built inside a run block so that the key, the codec lambdas and the saved-state holder stay
     * local to this initializer.
     */
    val enterCommand: LiveResource<EnterNativeSurveyRequest, NativeSurvey> = run {
        val context = viewModelScope.coroutineContext
        val key = ModelRepository.qualifyWithClassName("enterNativeSurvey")
        val format = CborFormat(ModelSerializers.serializersModule)
        // Both encoders take null and return null, so an absent argument or value needs no bytes;
        // the decoders accept only non-null bytes.
        val argumentEncoder = { request: EnterNativeSurveyRequest? ->
            request?.let { format.encode(TypeToken(EnterNativeSurveyRequest::class), it) }
        }
        val valueEncoder = { survey: NativeSurvey? -> survey?.let { format.encode(TypeToken(NativeSurvey::class), it) } }
        val argumentDecoder = { bytes: ByteArray -> format.decode(TypeToken(EnterNativeSurveyRequest::class), bytes) }
        val valueDecoder = { bytes: ByteArray -> format.decode(TypeToken(NativeSurvey::class), bytes) }
        // Keeps the argument and the value in the saved state under keys derived from the same prefix.
        val savedState =
            PersistedValue(
                state,
                "$key.value",
                valueDecoder,
                valueEncoder,
                "$key.argument",
                argumentDecoder,
                argumentEncoder,
            )
        // Unlike the other write resources, this one passes false for the flag, and
        // persistedWriteResource binds it to savedState so the last request and survey can be
        // restored from the handle.
        persistedWriteResource(
            SaveEntityWriteResource(
                modelRepository.repository.store,
                "Enter Native Survey",
                modelRepository.repository.measurementKit,
                false,
                { request: EnterNativeSurveyRequest -> EnterNativeSurveyAction().invoke(request) },
            ),
            context,
            null,
            savedState,
        )
    }
    /**
     * FlowMapper kind 1 turns each NativeSurvey value into its wizard; the cast throws a
     * ClassCastException if the mapper returns any other type.
     */
    internal val enterWithTask: LiveResource<EnterNativeSurveyRequest, NativeSurveyWizard> =
        enterCommand.mapLiveResourceValue { survey -> FlowMapper(1, this).invoke(survey) as NativeSurveyWizard }

    /**
     * super runs first, so the base resources are reset before these commands; a false state
     * resets nothing here.
     */
    override fun postUpdate(previousState: Boolean, state: Boolean) {
        super.postUpdate(previousState, state)

        if (state) {
            enterCommand.reset()
            finishCommand.reset()
        }
    }

    /**
     * Declared as a getter, so it reads enterCommand on each access.
     */
    override val activeCommand: LiveResource<*, *>
        get() = enterCommand
}
