/*
 * Shared state for survey screens: a survey opportunity task kept in the saved state, plain live
 * fields for feedback statuses, progress and the chosen category, and four repository-backed
 * resources for the available ticket count, drawing a ticket, loading survey categories and
 * submitting feedback. Each resource is built once at construction on the view model's coroutine
 * context, so its work is bound to the view model's lifetime. The task survives process recreation
 * because StateDelegate writes it through the nested Serializer and reads it back through
 * Deserializer as CBOR. A true state in postUpdate resets every resource and clears every field,
 * and NativeSurveyViewModel resets its own commands the same way after calling super.
 */
package app.survey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api.ModelSerializers
import app.api.PageCursor
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.gamification.SurveyDefinition
import app.handlers.ResultHandlers
import app.measurement.viewmodel.AppInfo2
import app.measurement.viewmodel.LoadResourceSourceLambda
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.SurveyFeedbackSubmitContinuation
import app.measurement.viewmodel.generateRandomZenreRixTicketCoroutine
import app.measurement.viewmodel.getAvailableZenreRixTicketCountCoroutine
import app.resource.LiveResource
import app.resource.LoadEntityReadResource
import app.resource.LoadEntityWithArgumentResource
import app.resource.SaveEntityWriteResource
import app.resource.StateDelegate
import app.resource.createLiveData
import app.resource.mapLiveResourceValue
import app.resource.onValue
import app.survey.message.SurveyCategoriesMessage
import com.taldatix.measurementkit.model.gamification.SurveyCategory
import com.taldatix.measurementkit.model.gamification.SurveyFeedback
import com.taldatix.measurementkit.model.gamification.SurveyFeedbackStatus
import com.taldatix.measurementkit.model.gamification.SurveyOpportunityTask
import com.taldatix.measurementkit.model.reward.ZenreRixAvailableTicketCountResponse
import com.taldatix.measurementkit.model.reward.ZenreRixTicketResponse
import format.CborFormat
import format.TypeToken
import kotlinx.serialization.modules.SerializersModule

/**
 * Base view model for surveys: holds the survey opportunity task, the feedback state, the survey
 * categories and the prize draw resources.
 */
abstract class BaseSurveyViewModel<S : SurveyDefinition>(
    state: SavedStateHandle,
    modelRepository: ModelRepository,
    measurementKit: ManagedRuntime<MeasurementKit>,
    val appInfo: AppInfo2,
) : MeasurementViewModel(measurementKit) {
    /**
     * Subclasses expose the command whose state the screen tracks; NativeSurveyViewModel returns
     * its enter command.
     */
    abstract val activeCommand: LiveResource<*, *>

    /**
     * Stored in the SavedStateHandle through the nested Serializer and Deserializer, both built on
     * the same model serializers module so encoding and decoding agree.
     */
    internal val surveyOpportunityTask: MutableLiveData<SurveyOpportunityTask> by StateDelegate(
        state,
        Deserializer(ModelSerializers.serializersModule),
        Serializer(ModelSerializers.serializersModule),
    )
    /**
     * Holds no value until postUpdate runs with a true state and sets it to an empty set.
     */
    val feedbackStatuses = MutableLiveData<Set<SurveyFeedbackStatus>>()
    val progressPercent = MutableLiveData<Double>()
    val selectedCategory = MutableLiveData<SurveyCategory>()

    init {
        // Property initializers and init blocks run in source order, so this request starts after
        // the live fields above exist but before availableTicketCount and the later resources are
        // created.
        modelRepository.getZenreRix(viewModelScope.coroutineContext, false, PageCursor.Last).onValue(ResultHandlers(10))
    }

    /**
     * Read resource keyed by a PageCursor argument, created with a null initial cursor; it is the
     * only resource here that passes retainOnReload = false.
     */
    internal val availableTicketCount: LiveResource<PageCursor, ZenreRixAvailableTicketCountResponse> =
        LoadEntityWithArgumentResource(
                modelRepository.repository.store,
                "AvailableZenreRixTicketCount",
                modelRepository.repository.measurementKit,
                { cursor: PageCursor -> getAvailableZenreRixTicketCountCoroutine(cursor) },
            )
            .createLiveData(viewModelScope.coroutineContext, null as PageCursor?, retainOnReload = false)
            .onValue(SurveyResultCallback(0))
    /**
     * Write resource whose coroutine generates a random ticket for the given cursor; it passes the
     * same true flag as submitFeedback, while the enter command in NativeSurveyViewModel passes
     * false.
     */
    val drawTicket: LiveResource<PageCursor, ZenreRixTicketResponse> =
        SaveEntityWriteResource(
                modelRepository.repository.store,
                "GenerateRandomZenreRixTicket",
                modelRepository.repository.measurementKit,
                true,
                { cursor: PageCursor -> generateRandomZenreRixTicketCoroutine(cursor) },
            )
            .createLiveData(viewModelScope.coroutineContext, null)
    /**
     * The raw SurveyCategoriesResponse is unwrapped to its category list by ResponseMapper kind 0;
     * the unchecked cast means any other response type fails with a ClassCastException inside the
     * mapping.
     */
    val categories =
        LoadEntityReadResource(
                modelRepository.repository.store,
                "SurveyCategories",
                modelRepository.repository.measurementKit,
                LoadResourceSourceLambda(SurveyCategoriesMessage()),
            )
            .createLiveData(viewModelScope.coroutineContext, false, true)
            .mapLiveResourceValue { response -> ResponseMapper(0).invoke(response) as List<SurveyCategory> }
    /**
     * Takes the feedback to send and yields Unit, so observers get only the progress and the
     * outcome of the write, not a returned value.
     */
    val submitFeedback: LiveResource<SurveyFeedback, Unit> =
        SaveEntityWriteResource(
                modelRepository.repository.store,
                "Submit Survey Feedback",
                modelRepository.repository.measurementKit,
                true,
                SurveyFeedbackSubmitContinuation(),
            )
            .createLiveData(viewModelScope.coroutineContext, null)

    /**
     * Only a true state triggers the reset. For example, postUpdate(false, true) clears every
     * resource and field, while postUpdate(true, false) runs only the superclass logic.
     */
    override fun postUpdate(previousState: Boolean, state: Boolean) {
        super.postUpdate(previousState, state)

        if (state) {
            submitFeedback.reset()
            drawTicket.reset()
            availableTicketCount.reset()
            categories.reset()
            // Assigning value on a MutableLiveData has to happen on the main thread, so postUpdate
            // must be called there.
            surveyOpportunityTask.value = null
            feedbackStatuses.value = emptySet()
            progressPercent.value = null
            selectedCategory.value = null
        }
    }

    /**
     * Null bytes, meaning nothing was saved, decode to a null task instead of failing; a new
     * CborFormat is created on each call.
     */
    internal class Deserializer(val serializersModule: SerializersModule) : Function1<ByteArray?, SurveyOpportunityTask?> {
        override fun invoke(it: ByteArray?): SurveyOpportunityTask? =
            it?.let { bytes -> CborFormat(serializersModule).decode(TypeToken(SurveyOpportunityTask::class), bytes) }
    }

    /**
     * Mirror of Deserializer: a null task encodes to null bytes, otherwise the task is written as
     * CBOR with the same type token so that it round-trips.
     */
    internal class Serializer(val serializersModule: SerializersModule) : Function1<SurveyOpportunityTask?, ByteArray?> {
        override fun invoke(it: SurveyOpportunityTask?): ByteArray? =
            it?.let { task -> CborFormat(serializersModule).encode(TypeToken(SurveyOpportunityTask::class), task) }
    }
}
