/*
 * Builds the profile screen as one RecyclerView list of a user header, an optional task card or
 * user data card, a balance card, the configured menu items and a version line. Each LiveData that
 * onViewCreated observes calls reload. reload starts reloadAction in the view lifecycle scope.
 * reloadAction reads snapshots from the shared profile view model, builds a new item list and
 * hands it to the adapter through a DiffUtil pass. The adapter exists only between onViewCreated
 * and the binding's teardown callback, and reloadAction returns without changes when it is null.
 */
package com.taldatix.measurementapp.profile

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.navigation2.BaseDelegateFragment
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.databinding.FragmentProfileBinding
import com.taldatix.measurementkit.model.gamification.QualificationGroupTask
import com.taldatix.measurementkit.model.user.Gender
import com.taldatix.measurementkit.model.user.QualificationType
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.AppConfiguration
import dialog.ListDiffCallback
import common.PlaceholderProvider
import config.FeaturesConfiguration
import coroutine.LaunchAction
import dependency.sharedViewModel
import extensions.viewBinding
import extensions.viewLifecycleOwnerOrNull
import livedata.observeValue
import livedata.peek
import livedata.snapshot
import org.lanvibex.model.core.LocalDate
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.lambdas.ProfileHomeCallbacks
import survey.Qualification
import survey.findQualification
import app.profile.ProfileViewModel

class ProfileHomeFragment : BaseDelegateFragment<ProfileHomeCallbacks>(
    ProfileHomeCallbacks::class,
    R.layout.fragment_profile
) {

    lateinit var pendingState: Any

    /**
     * Created in onViewCreated and cleared by the callback given to viewBinding, so a non-null
     * value means the list can be updated.
     */
    private var adapter: ProfileAdapter? = null

    // Shared with the hosting activity
    val profileViewModel: ProfileViewModel by sharedViewModel(CommonDependency.PROFILE_VIEW_MODEL)

    private val placeholder: PlaceholderProvider by inject(
        CommonDependency.PLACEHOLDER,
        LazyThreadSafetyMode.NONE
    ) { parametersOf(this, placeholderOptions()) }

    /** The screen's placeholder, for the handler that shows the profile's loading and error states. */
    internal val statusView: Lazy<PlaceholderProvider> = lazy(LazyThreadSafetyMode.NONE) { placeholder }

    private val appConfiguration: AppConfiguration by inject(
        CommonDependency.APP_CONFIGURATION,
        LazyThreadSafetyMode.NONE
    )

    private val featuresConfiguration: FeaturesConfiguration by inject(
        CommonDependency.FEATURES_CONFIGURATION,
        LazyThreadSafetyMode.NONE
    )

    private val navController by lazy { findNavController() }

    private val binding by viewBinding(FragmentProfileBinding::bind) { adapter = null }

    // Rebuilds the adapter items from the current profile, task and account state
    private val reloadAction = LaunchAction {
        val profile = profileViewModel.profile.snapshot()
        // Gender falls back to Gender.Other when there is no profile or it has no gender, so the
        // header always gets a value.
        val gender = profileViewModel.profile.snapshot()?.gender ?: Gender.Other
        val account = profileViewModel.account.snapshot()?.data

        // Every group, followed by its qualifications once all of them are answered
        val hasEntries = if (profile != null) {
            val entries = ArrayList<Any>()
            // Each group is added before its qualifications are checked, so hasEntries is true
            // whenever the profile has at least one group. For a visible group with 3
            // qualifications and 2 answered, only the group is added; with all 3 answered, all
            // four entries are added.
            for (group in profile.groups) {
                entries.add(group)
                if (!group.isHidden) {
                    val answered = group.count { it.state.answer.peek() != null }
                    if (answered == group.qualifications.size) {
                        entries.addAll(group.qualifications)
                    }
                }
            }
            entries.isNotEmpty()
        } else {
            false
        }
        // Returns without touching the list while there is nothing to show and no load error. With
        // an error but no profile, the list is still built, without a user data card.
        if (!hasEntries && profileViewModel.profileState.snapshot()?.error == null) {
            return@LaunchAction
        }

        // A null adapter means the view is gone, so nothing is built.
        val profileAdapter = adapter ?: return@LaunchAction
        val imageUrl = profileViewModel.profileImage.value?.url
        val taskEntry = profileViewModel.qualificationTask.snapshot()
        val menuItems = menuItems
        val currencyFormat = mainViewModel.currencyFormat

        val items = buildList<ProfileAdapter.Item> {
            add(
                ProfileAdapter.Item(
                    ProfileAdapter.ItemType.USER_HEADER,
                    "USER_HEADER",
                    ProfileAdapter.Item.UserHeader(imageUrl, gender)
                )
            )

            // taskAdded is true when the entry holds a QualificationGroupTask and null otherwise.
            // The card's id is the group's code, so a new task for the same group is diffed as a
            // content change.
            val groupTask = taskEntry?.task as? QualificationGroupTask
            val taskAdded = if (taskEntry != null && groupTask != null) {
                add(
                    ProfileAdapter.Item(
                        ProfileAdapter.ItemType.TASK,
                        groupTask.group.identifier.code,
                        ProfileAdapter.Item.TaskCard(taskEntry)
                    )
                )
                true
            } else {
                null
            }

            // The user data card is only shown while no qualification task is pending
            if (taskAdded == null && profile != null) {
                // The card is added only when the primary group has a code. Name, birth date and
                // postal code can each be null if that qualification is missing, has another value
                // type or is unanswered.
                profile.primaryGroup?.code?.let { code ->
                    val name = (profile.primaryGroup?.findQualification(QualificationType.Name)
                            as? Qualification<String>)?.state?.answer?.value
                    val birthDate = (profile.primaryGroup?.findQualification(QualificationType.BirthDate)
                            as? Qualification<LocalDate>)?.state?.answer?.value
                    val profileGender = profile.gender
                    val postalCode = (profile.primaryGroup?.findQualification(QualificationType.PostalCode)
                            as? Qualification<String>)?.state?.answer?.value
                    add(
                        ProfileAdapter.Item(
                            ProfileAdapter.ItemType.USER_DATA,
                            code,
                            ProfileAdapter.Item.UserData(name, birthDate, profileGender, postalCode)
                        )
                    )
                }
            }

            // The balance card appears only once account data is loaded.
            if (account != null) {
                add(
                    ProfileAdapter.Item(
                        ProfileAdapter.ItemType.BALANCE_DATA,
                        "BALANCE_DATA",
                        ProfileAdapter.Item.BalanceData(account, currencyFormat)
                    )
                )
            }

            addAll(menuItems)

            // The version string is both the id and the content, so this row stays stable across
            // reloads.
            add(
                ProfileAdapter.Item(
                    ProfileAdapter.ItemType.TEXT,
                    versionText,
                    ProfileAdapter.Item.Text(versionText)
                )
            )
        }

        // Items match when their ids are equal and are redrawn only when they are not equal as
        // values. The old list must be read before profileAdapter.items is replaced.
        val diff = DiffUtil.calculateDiff(
            ListDiffCallback(
                profileAdapter.items,
                items,
                { old, new -> old.id == new.id },
                { old, new -> old == new }
            )
        )
        // The new list is set before dispatching so the adapter binds the new items when the
        // notify calls arrive.
        profileAdapter.items = items
        diff.dispatchUpdatesTo(profileAdapter)
    }

    /**
     * Built once when the fragment is constructed, which resolves appConfiguration at that point.
     */
    private val versionText = "${appConfiguration.title} ${appConfiguration.version}"

    /**
     * Read from the features configuration on first use and then reused for every reload.
     */
    private val menuItems: List<ProfileAdapter.Item> by lazy {
        featuresConfiguration.profileMenuItems
    }

    private val pendingJobs = mutableListOf<Any>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Task, profile-edit and wallet taps are forwarded to the delegate view model with the
        // tapped entry, group code or account.
        adapter = ProfileAdapter(
            requireContext(),
            stylesheet,
            localizer,
            { taskEntry -> viewModel.openTask(taskEntry) },
            { groupCode -> viewModel.editProfile(groupCode) },
            { account -> viewModel.openWallet(account) }
        )
        binding.run {
            // Pull-to-refresh asks for a new profile. The spinner itself follows
            // viewModel.refreshing, not the gesture.
            refreshLayout.run {
                setOnRefreshListener { onRefresh() }
                setColorSchemeColors(
                    stylesheet.primaryColor(),
                    stylesheet.accentColor()
                )
                setProgressBackgroundColorSchemeColor(
                    stylesheet.color(CommonColorKey.SecondaryBackground)
                )
            }

            recyclerView.run {
                layoutManager = LinearLayoutManager(context)
                // The fragment's adapter is named explicitly because adapter inside this block
                // refers to the RecyclerView's own property.
                adapter = this@ProfileHomeFragment.adapter
            }
        }

        // Each source triggers a full rebuild. The DiffUtil pass keeps unchanged rows in place, so
        // repeated calls are cheap for the list.
        profileViewModel.profileState.observeValue(viewLifecycleOwner) { reload() }
        profileViewModel.profile.observeValue(viewLifecycleOwner) { reload() }
        profileViewModel.profileImage.observe(viewLifecycleOwner) { reload() }
        profileViewModel.account.observeValue(viewLifecycleOwner) { reload() }
        mainViewModel.balanceUpdates.observeValue(viewLifecycleOwner) { reload() }
        // Sets the spinner state and also rebuilds the list with the latest snapshots.
        viewModel.refreshing.observeValue(viewLifecycleOwner) { binding.refreshLayout.isRefreshing = it; reload() }
    }

    // Runs only while the view exists
    fun reload() {
        // Does nothing when there is no view lifecycle owner, so late LiveData or refresh
        // callbacks after the view is destroyed do not start work.
        viewLifecycleOwnerOrNull()?.lifecycleScope?.let { reloadAction.launch(it) }
    }

    private fun onRefresh() {
        // Only starts the reload in the shared view model. The list is updated when the observed
        // profile data changes.
        profileViewModel.refreshProfile()
    }
}
