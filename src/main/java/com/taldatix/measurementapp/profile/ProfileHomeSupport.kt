package com.taldatix.measurementapp.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import app.api2.Localizer
import app.lambdas.ProfileCoordinatorImpl
import app.lambdas.ClickHandler
import app.lambdas.ProfileHomeCallbacks
import app.lambdas.ProfileNavGraphDirections
import app.measurement.viewmodel.Question
import app.measurement.viewmodel.RewardViewModel
import app.measurement.viewmodel.StepInput
import app.profile.ProfileModel
import app.profile.ProfileSection
import app.profile.ProfileViewModel
import app.resource.LiveResource
import app.resource.Resource
import app.task.TaskItem
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementkit.model.common.Image
import com.taldatix.measurementkit.model.gamification.QualificationGroupTask
import com.taldatix.measurementkit.model.user.ProfileRequest
import org.lanvibex.model.gamification.DescriptionStyle
import org.lanvibex.model.wallet.Account

// The names the profile screen reads its state by.

/** The profile as the screen shows it; null until it has been built. */
val ProfileViewModel.profile: MutableLiveData<ProfileModel?>
    get() = fragmentState

/** The user's coin account. */
val ProfileViewModel.account: LiveResource<Unit, Account>
    get() = coinAccountFlow

/** The loading state of the profile and its tasks. */
val ProfileViewModel.profileState: LiveResource<Unit, ProfileModel>
    get() = combinedState

/** The profile picture chosen from the loaded images. */
val ProfileViewModel.profileImage: LiveData<Resource<Image?>>
    get() = profileImageLiveData

/** The profile task the screen offers; null when there is none. */
val ProfileViewModel.qualificationTask: MutableLiveData<TaskItem?>
    get() = qualificationState

/** Where profile edits are sent. */
val ProfileViewModel.profileUpdates: LiveResource<ProfileRequest, Unit>
    get() = profileFlow

/** Loads the profile, its tasks and its picture again, showing the loading state. */
fun ProfileViewModel.refreshProfile() = postUpdate(true, false)

/** The qualification groups of the profile, in order. */
val ProfileModel.groups: List<ProfileSection>
    get() = sections

/** The group with the user's basic data (name, birth date, gender, postal code). */
val ProfileModel.primaryGroup: ProfileSection?
    get() = findBasicSection()

/** Whether the profile screen leaves the group's questions out. */
val ProfileSection.isHidden: Boolean
    get() = !visibleInProfile

/** The questions of the group. */
val ProfileSection.qualifications: List<Question<*>>
    get() = steps

/** The group's code, by which the profile wizard opens it. */
val ProfileSection.code: String
    get() = getIdentifier()

/** What the question asks for, with the answer given so far. */
val <T> Question<T>.state: StepInput<T>
    get() = input

/** The answer given so far; its value is null while there is none. */
val <T> StepInput<T>.answer: MutableLiveData<T?>
    get() = value

/** Why the load failed; null unless it failed. */
val Resource<*>.error: Throwable?
    get() = (this as? Resource.Failure<*>)?.error

/** The address of the picture; null while there is none. */
val Resource<Image?>.url: String?
    get() = data?.url

/** The activity's view model, which also follows the coin balance. */
val ProfileHomeFragment.mainViewModel: RewardViewModel
    get() = navigationViewModel

/** The user's coin account, as it changes. */
val RewardViewModel.balanceUpdates: LiveResource<Unit, Account>
    get() = accountSource

/** How amounts of the balance are written: every digit. */
val RewardViewModel.currencyFormat: DescriptionStyle
    get() = DescriptionStyle.Full

/** The app's texts in the user's language. */
val ProfileHomeFragment.localizer: Localizer
    get() = stringRepository

/**
 * The profile tab's coordinator behind a profile screen's delegate: the main activity, which
 * hands the profile's calls on to it.
 */
val ProfileHomeCallbacks.profileCoordinator: ProfileCoordinatorImpl?
    get() = this as? ProfileCoordinatorImpl ?: (this as? MainActivity)?.coordinator?.profileCoordinator

/** What the rows of the profile screen open. */
val ProfileHomeFragment.viewModel: ProfileHomeActions
    get() = ProfileHomeActions(this)

/**
 * What the rows of the profile screen open: a profile task or a group in the profile wizard, and
 * the wallet. The wizard is opened by the screen's coordinator.
 */
class ProfileHomeActions(private val fragment: ProfileHomeFragment) {

    private val profileViewModel: ProfileViewModel
        get() = fragment.profileViewModel

    /** Whether the profile is being loaded again. */
    val refreshing: LiveData<Boolean>
        get() = profileViewModel.combinedState.map { it.isLoading }

    /**
     * A locked task shows how to unlock it; an open profile task opens its group in the wizard,
     * leaving out the questions already answered, after the disclaimer where it is still due.
     */
    fun openTask(task: TaskItem) {
        val coordinator = fragment.delegate.profileCoordinator ?: return
        val groupTask = task.task as? QualificationGroupTask
        if (task.hasLocks || groupTask == null) {
            coordinator.showUserTaskDialog(task)
        } else {
            coordinator.showDisclaimer(groupTask.group.identifier.code, null, true)
        }
    }

    /** Opens the group [groupCode] in the profile wizard, after the disclaimer where it is still due. */
    fun editProfile(groupCode: String) {
        ClickHandler(1, fragment).invoke(groupCode)
    }

    /** Opens the transactions of the wallet. */
    @Suppress("UNUSED_PARAMETER")
    fun openWallet(account: Account) {
        fragment.findNavController().navigate(ProfileNavGraphDirections.actionToTransactions())
    }
}

/** The activity's view model with the user's scores and rewards. */
val ProfileHomeFragment.rewardsViewModel: RewardViewModel
    get() = navigationViewModel
