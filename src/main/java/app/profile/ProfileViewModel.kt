package app.profile

import androidx.lifecycle.M_2
import androidx.lifecycle.N
import androidx.lifecycle.Y

import com.taldatix.measurementkit.model.common.ImageSet
import com.taldatix.measurementkit.model.user.ProfileRequest
import com.taldatix.measurementkit.model.user.ProfileResponse
import com.taldatix.measurementkit.model.wallet.CurrencyKey

import core.BaseViewModel
import core.CountryLocalizer
import app.measurement.viewmodel.ModelRepository
import core.ProfileImageRequest
import core.ProfileUpdateCompletion
import core.ProfileUpdateRequest
import core.ProfileUpdateTracker

import di.Dependency

import images.ProfileImageSource

import kotlin.Unit

import app.device.MeasurementKit

import org.lanvibex.model.gamification.Task
import org.lanvibex.model.wallet.Account

import qualification.QualificationCard

import scoring.TaskPlacement

import state.DataState
import state.LoadSource
import state.RequestSource
import state.combineStates
import state.loadState
import state.mapLiveData
import state.mutationState
import state.refresh
import state.savedStateValue
import state.scopeOf

import strings.StringRepository

import style.Style

class ProfileViewModel(
    state: Y,
    stringRepository: StringRepository,
    style: Style,
    val modelRepository: ModelRepository,
    countryLocalizer: CountryLocalizer,
    measurementKit: Dependency<MeasurementKit>,
) : BaseViewModel(measurementKit) {
    /**
     * Profile edits go through a mutation state. Its completion is observed in init to reload the
     * profile data.
     */
    val profileFlow: DataState<ProfileRequest, Unit> = run {
        val context = scopeOf(this).coroutineContext
        val tracker = ProfileUpdateTracker()
        val request = ProfileUpdateRequest(2, null)
        val environment = modelRepository.environment
        mutationState(
            RequestSource(environment.store, "Profile", environment.kit, true, request),
            context, null, ProfileUpdateCompletion(tracker), false, false, 48
        )
    }
    val coinAccountFlow: DataState<Unit, Account> = modelRepository.account(
        scopeOf(this).coroutineContext, CurrencyKey.Coin
    )
    val profileResponseFlow: DataState<Unit, ProfileResponse> = modelRepository.profile(
        scopeOf(this).coroutineContext, true, false
    )
    val tasksFlow: DataState<Unit, List<Task>> = modelRepository.tasks(
        scopeOf(this).coroutineContext, setOf(TaskPlacement.Profile)
    )
    /**
     * Profile screen state is derived from both the profile response and the task list.
     */
    val combinedState: DataState<Unit, ProfileState> = combineStates(
        profileResponseFlow, tasksFlow,
        ProfileStateMapper(stringRepository, countryLocalizer, style, this, 0)
    )
    val fragmentState = N<ProfileState?>(null)
    val qualificationState = N<QualificationCard?>(null)
    val imageFlow: DataState<Unit, ImageSet> = run {
        val context = scopeOf(this).coroutineContext
        val environment = modelRepository.environment
        loadState(
            LoadSource(
                environment.store, "Profile Image", environment.kit,
                ProfileImageRequest(ProfileImageSource, null)
            ),
            context, false, true
        )
    }
    /**
     * Emits the single image that ProfileActions kind 0 selects from the loaded set.
     */
    val profileImageLiveData: M_2 = mapLiveData(imageFlow, ProfileActions(0, this))

    /**
     * Minimum width for that selection, read from saved state with a default of 500.
     */
    internal val minimumProfileImageWidth: Int by savedStateValue(state, 500)

    /**
     * Observers are attached only after every state above exists, because their callbacks write
     * fragmentState and qualificationState.
     */
    init {
        combinedState.observe(TaskNotifyLambda(this, stringRepository, style, 0))
        profileFlow.observe(ProfileClickLambda(0, this))
    }

    /**
     * Only the combined state and the image are refreshed, with the same flags. coinAccountFlow
     * and profileFlow are not refreshed here.
     */
    override fun postUpdate(force: Boolean, silent: Boolean) {
        super.postUpdate(force, silent)
        refresh(combinedState, force, silent)
        refresh(imageFlow, force, silent)
    }
}
