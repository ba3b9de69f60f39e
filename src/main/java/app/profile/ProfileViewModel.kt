/*
 * Holds profile state for a screen: live resources for saving the profile, the coin account, the
 * profile response, profile tasks and the profile image, all run in the view model's coroutine
 * scope. The profile response and tasks are combined through ProfileBuilder into combinedState,
 * whose successes feed fragmentState and qualificationState through TaskNotifyLambda. A successful
 * profile save reloads tasks and the profile response through ProfileClickLambda. The profile
 * image LiveData picks one image from each loaded set by the minimum width.
 */
package app.profile

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.taldatix.measurementkit.model.common.Image
import com.taldatix.measurementkit.model.common.ImageSet
import com.taldatix.measurementkit.model.user.ProfileRequest
import com.taldatix.measurementkit.model.user.ProfileResponse
import com.taldatix.measurementkit.model.wallet.CurrencyKey

import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.gamification.reward.TaskType
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.LoadProfileImageResourceLambda
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.measurement.viewmodel.ProfileResponseSink
import app.measurement.viewmodel.ProfileSaveContinuation
import app.resource.LiveResource
import app.resource.LoadEntityReadResource
import app.resource.Resource
import app.resource.SaveEntityWriteResource
import app.resource.delegateTo
import app.resource.combineLiveResources
import app.resource.createLiveData
import app.resource.createLiveDataUnit
import app.resource.mapResource
import app.resource.observeWith
import app.resource.refresh
import app.task.TaskItem
import app.theme.palette.StyleResolver
import app.user.ProfileImageReadMessage

import kotlin.Unit

import app.device.MeasurementKit

import org.lanvibex.model.gamification.Task
import org.lanvibex.model.wallet.Account

class ProfileViewModel(
    state: SavedStateHandle,
    stringRepository: Localizer,
    style: StyleResolver,
    val modelRepository: ModelRepository,
    countryLocalizer: CountryCodeProvider,
    measurementKit: ManagedRuntime<MeasurementKit>,
) : MeasurementViewModel(measurementKit) {
    /**
     * Writes ProfileRequest values to the store under the name "Profile", passing results to
     * ProfileSaveContinuation and ProfileResponseSink.
     */
    val profileFlow: LiveResource<ProfileRequest, Unit> = run {
        val context = viewModelScope.coroutineContext
        val environment = modelRepository.repository
        SaveEntityWriteResource(
            environment.store, "Profile", environment.measurementKit, true, ProfileSaveContinuation()
        ).createLiveDataUnit(context, null, ProfileResponseSink())
    }
    val coinAccountFlow: LiveResource<Unit, Account> = modelRepository.getCurrency(
        viewModelScope.coroutineContext, CurrencyKey.Coin
    )
    val profileResponseFlow: LiveResource<Unit, ProfileResponse> = modelRepository.getProfile(
        viewModelScope.coroutineContext, true, false
    )
    val tasksFlow: LiveResource<Unit, List<Task>> = modelRepository.getTaskList(
        viewModelScope.coroutineContext, setOf(TaskType.Profile)
    )
    /**
     * JvmField exposes combinedState as a plain public field instead of a getter.
     */
    @JvmField
    val combinedState: LiveResource<Unit, ProfileModel> = profileResponseFlow.combineLiveResources(
        tasksFlow,
        ProfileBuilder(stringRepository, countryLocalizer, style, this)
    )
    /**
     * Both this and qualificationState start as null and are set only when combinedState yields a
     * Success.
     */
    val fragmentState = MutableLiveData<ProfileModel?>(null)
    val qualificationState = MutableLiveData<TaskItem?>(null)
    val imageFlow: LiveResource<Unit, ImageSet> = run {
        val context = viewModelScope.coroutineContext
        val environment = modelRepository.repository
        LoadEntityReadResource(
            environment.store, "Profile Image", environment.measurementKit,
            LoadProfileImageResourceLambda(ProfileImageReadMessage)
        ).createLiveData(context, false, true)
    }
    /**
     * The cast turns ProfileActions kind 0 into a typed mapper that picks one image from each
     * loaded ImageSet.
     */
    @Suppress("UNCHECKED_CAST")
    val profileImageLiveData: MediatorLiveData<Resource<Image?>> = imageFlow.mapResource(ProfileActions(0, this) as (ImageSet) -> Image?)

    /**
     * Read from the saved state handle with 500 as the fallback, and used by ProfileActions kind 0
     * as the lowest acceptable image width.
     */
    internal val minimumProfileImageWidth: Int by state.delegateTo<ProfileViewModel, Int>(500)

    /**
     * Each emission builds a fresh callback with this view model as owner, so the callbacks write
     * into this instance's LiveData and flows.
     */
    init {
        combinedState.observeWith(null) { _, resource -> TaskNotifyLambda(this, stringRepository, style, 0).invoke(resource) }
        profileFlow.observeWith(null) { _, resource -> ProfileClickLambda(0, this).invoke(resource) }
    }

    override fun postUpdate(force: Boolean, silent: Boolean) {
        super.postUpdate(force, silent)
        // Only combinedState and imageFlow are refreshed by this override; profileFlow and
        // coinAccountFlow are left alone.
        combinedState.refresh(force, silent)
        imageFlow.refresh(force, silent)
    }
}
