package app.survey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ModelSerializers
import app.api.TicketGenerationRequest
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.gamification.SurveyDefinition
import app.handlers.ResultHandlers
import app.measurement.viewmodel.AppInfo
import app.measurement.viewmodel.GenerateRandomZenreRixTicketCoroutine
import app.measurement.viewmodel.GetAvailableZenreRixTicketCountCoroutine
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.MessageRequestCoroutine
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.SurveyFeedbackSubmitContinuation
import app.resource.LiveResource
import app.resource.LoadEntityReadResource
import app.resource.LoadEntityWithArgumentResource
import app.resource.SaveEntityWriteResource
import app.resource.StateDelegate
import app.resource.ViewModelScope
import app.resource.createLiveData
import app.resource.createReadLiveData
import app.resource.mapResult
import app.survey.message.SurveyCategoriesMessage
import com.taldatix.measurementkit.model.gamification.SurveyCategory
import com.taldatix.measurementkit.model.gamification.SurveyFeedback
import com.taldatix.measurementkit.model.gamification.SurveyFeedbackStatus
import com.taldatix.measurementkit.model.gamification.SurveyOpportunityTask
import com.taldatix.measurementkit.model.reward.ZenreRixAvailableTicketCountResponse
import com.taldatix.measurementkit.model.reward.ZenreRixTicketResponse

/**
 * Base view model for surveys: holds the survey opportunity task, the feedback state, the survey
 * categories and the prize draw resources.
 */
abstract class BaseSurveyViewModel<S : SurveyDefinition>(
    state: SavedStateHandle,
    modelRepository: ModelRepository,
    measurementKit: ManagedRuntime<MeasurementKit>,
    val appInfo: AppInfo,
) : MeasurementViewModel(measurementKit) {
    abstract val activeCommand: LiveResource<*, *>

    /**
     * The task is stored in the SavedStateHandle as bytes. Both directions use the same
     * serializers module, so a saved task decodes back to the same type.
     */
    val surveyOpportunityTask: MutableLiveData<SurveyOpportunityTask> by
        ModelSerializers.module.let { module -> StateDelegate(state, Deserializer(module), Serializer(module)) }
    val feedbackStatuses = MutableLiveData<Set<SurveyFeedbackStatus>>()
    val progressPercent = MutableLiveData<Double>()
    val selectedCategory = MutableLiveData<SurveyCategory>()

    /**
     * Kotlin runs initializers in declaration order, so this block runs before the resources
     * declared below exist. It must not read them.
     */
    init {
        modelRepository.getZenreRix(ViewModelScope.of(this).a, false, null).onValue(ResultHandlers(10))
    }

    val availableTicketCount: LiveResource<Unit, ZenreRixAvailableTicketCountResponse> =
        LoadEntityWithArgumentResource(
                modelRepository.backend.store,
                "AvailableZenreRixTicketCount",
                modelRepository.backend.runtime,
                GetAvailableZenreRixTicketCountCoroutine(2, null),
            )
            .createLiveData(ViewModelScope.of(this).a, null, cacheResult = false, autoLoad = true)
            .onValue(SurveyResultCallback(0))
    val drawTicket: LiveResource<TicketGenerationRequest, ZenreRixTicketResponse> =
        SaveEntityWriteResource(
                modelRepository.backend.store,
                "GenerateRandomZenreRixTicket",
                modelRepository.backend.runtime,
                true,
                GenerateRandomZenreRixTicketCoroutine(2, null),
            )
            .createLiveData(ViewModelScope.of(this).a, null, null)
    /**
     * Mapping through ResponseMapper(0) means observers see only the category list, not the whole
     * response.
     */
    val categories =
        LoadEntityReadResource(
                modelRepository.backend.store,
                "SurveyCategories",
                modelRepository.backend.runtime,
                MessageRequestCoroutine(SurveyCategoriesMessage(), null),
            )
            .createReadLiveData(ViewModelScope.of(this).a, false, true)
            .mapResult(ResponseMapper(0))
    val submitFeedback: LiveResource<SurveyFeedback, Unit> =
        SaveEntityWriteResource(
                modelRepository.backend.store,
                "Submit Survey Feedback",
                modelRepository.backend.runtime,
                true,
                SurveyFeedbackSubmitContinuation(2, null),
            )
            .createLiveData(ViewModelScope.of(this).a, null, null)

    /**
     * The base update runs first. Only a true state then clears everything here; a false state
     * leaves all values as they are.
     */
    override fun postUpdate(previousState: Boolean, state: Boolean) {
        super.postUpdate(previousState, state)

        if (state) {
            // The resources and the task are cleared together, so a new survey never sees an old
            // ticket, count, category list or feedback.
            submitFeedback.reset()
            drawTicket.reset()
            availableTicketCount.reset()
            categories.reset()
            surveyOpportunityTask.m(null)
            // Statuses become an empty set rather than null, so readers can iterate them without a
            // null check.
            feedbackStatuses.m(emptySet())
            progressPercent.m(null)
            selectedCategory.m(null)
        }
    }

    class Deserializer(val serializersModule: Aa.c_2) : Function1<ByteArray?, SurveyOpportunityTask?> {
        /**
         * Null bytes map to a null task without calling the decoder.
         */
        override fun invoke(it: ByteArray?): SurveyOpportunityTask? =
            it?.let { bytes -> db.c_2(serializersModule).b(db.n_2(SurveyOpportunityTask::class), bytes) }
    }

    class Serializer(val serializersModule: Aa.c_2) : Function1<SurveyOpportunityTask?, ByteArray?> {
        /**
         * A null task is stored as null bytes rather than as an encoded value.
         */
        override fun invoke(it: SurveyOpportunityTask?): ByteArray? =
            it?.let { task -> db.c_2(serializersModule).d(db.n_2(SurveyOpportunityTask::class), task) }
    }
}
