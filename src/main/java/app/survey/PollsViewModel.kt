/*
 * Exposes the user's poll tasks as a wizard ready for display, together with a write resource that
 * saves the votes, both tied to the view model's coroutine scope. The poll list comes from the
 * model repository limited to poll tasks. MultiActionCallback action 0 turns it into a
 * PollVotesWizard and hands that wizard commitState.
 */
package app.survey

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.gamification.reward.TaskType
import app.api2.Localizer
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.PollVotesSaveContinuation
import app.measurement.viewmodel.PollVotesSink
import app.resource.LiveResource
import app.resource.SaveEntityWriteResource
import app.resource.createLiveDataUnit
import app.resource.mapLiveResourceValue
import app.resource.reloadDefault
import app.user.PollVotesMessage
import com.taldatix.measurementkit.model.surveys.PollVotesRequest

class PollsViewModel(
    state: SavedStateHandle,
    val stringRepository: Localizer,
    modelRepository: ModelRepository,
    measurementKit: ManagedRuntime<MeasurementKit>,
) : MeasurementViewModel(measurementKit) {

    val polls = modelRepository.getTaskList(
        viewModelScope.coroutineContext,
        setOf(TaskType.Poll)
    ).mapLiveResourceValue(MultiActionCallback(0, this))

    /**
     * Built once per view model on its coroutine context from the repository's store and
     * measurement kit, under the "Polls" label. The PollVotesSaveContinuation and PollVotesSink
     * created here belong to this resource alone.
     */
    val commitState: LiveResource<PollVotesRequest, Unit> = run {
        val context = viewModelScope.coroutineContext
        val sink = PollVotesSink()
        val save = PollVotesSaveContinuation()
        val environment = modelRepository.repository
        SaveEntityWriteResource(environment.store, "Polls", environment.measurementKit, true, save)
            .createLiveDataUnit<PollVotesRequest, PollVotesMessage, Unit, Unit>(context, null, sink)
    }

    override fun postUpdate(isPrimary: Boolean, shouldRetry: Boolean) {
        super.postUpdate(isPrimary, shouldRetry)
        // Only a retry clears the poll list, and only after the base class has handled the update.
        if (shouldRetry) {
            polls.reset()
        }
    }

    override fun refresh() {
        super.refresh()
        // The poll list reloads after the base refresh has run.
        polls.reloadDefault()
    }
}
