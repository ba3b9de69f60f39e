/*
 * Shows the dashboard list of measurement state, the two prize draws and the user's tasks, all
 * read from view models shared with the activity. onViewCreated builds the adapter and swipe
 * refresh, then observes six LiveData sources, and any emission from them triggers reloadAction.
 * When the view is at least started, reloadAction reads the current values into the adapter, then
 * renderState merges the task state with the dataLoaded flag and hands the result to the
 * placeholder renderer. Swipe refresh and the placeholder's retry callback both call refresh,
 * whose new emissions come back through the same observers.
 */
package com.taldatix.measurementapp.dashboard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dashboard.DashboardNavigator
import app.dashboard.MeasurementInfoListener
import app.measurement.viewmodel.RewardViewModel
import app.task.TaskItem
import app.task.TasksViewModel
import base.BaseFragment
import base.viewLifecycleOwnerOrNull
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.databinding.FragmentDashboardBinding
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.binding.viewBinding
import dialog.ActionEvent
import model.xpScoreData
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import app.resource.Optional
import app.resource.Resource

/**
 * The dashboard tab: the measurement card with the next prize draw, the featured task and the
 * user's other tasks. Taps go to the [DashboardNavigator].
 */
class DashboardFragment : BaseFragment<DashboardNavigator>(DashboardNavigator::class, R.layout.fragment_dashboard) {

    /**
     * Shared with the activity, so the tasks loaded here are the ones the other screens see.
     */
    val dashboardViewModel: DashboardViewModel by activityViewModel(CommonDependency.DASHBOARD_VIEW_MODEL)

    /**
     * Created on first use, which is the first renderState call, with this fragment and options:
     * refresh() as the retry callback, the recycler as the main content and the binding root as
     * the container placeholders are placed into.
     */
    private val stateRenderer: StateRenderer by inject(
        CommonDependency.PLACEHOLDER,
        LazyThreadSafetyMode.NONE,
    ) {
        parametersOf(
            this,
            DefaultPlaceholder.PlaceholderOptions(
                callback = { refresh() },
                mainContentProvider = { binding.dashboardRecycler },
                placeholderContainerProvider = { binding.root as ViewGroup },
            ),
        )
    }

    private val gamificationSource: ConfigurationContainer by inject(
        CommonDependency.CONFIGURATION_CONTAINER,
        LazyThreadSafetyMode.NONE
    )

    /**
     * Kept as a Lazy rather than a delegate so later code can force creation by reading value
     * without using the result.
     */
    private val featuresConfigurationLazy: Lazy<FeaturesConfiguration> =
        inject(CommonDependency.FEATURES_CONFIGURATION, LazyThreadSafetyMode.NONE)

    val binding: FragmentDashboardBinding by viewBinding(FragmentDashboardBinding::bind)

    /**
     * Assigned in onViewCreated before any observer is registered, so reloadAction, which only
     * runs from those observers, never reads it uninitialised.
     */
    lateinit var adapter: DashboardAdapter

    /**
     * False from each view creation until the first reloadAction finishes, and true afterwards;
     * renderState turns it into a Loading or Success state.
     */
    var dataLoaded: Boolean = false

    /** The host every tap on the dashboard goes to. */
    fun navigator(): DashboardNavigator = delegate

    // The shared states under the names this screen reads them by: the main view model is the
    // activity's measurement and prize draw state, the claimed draw is the next one and the draw
    // with a result the next special one, and the featured events are the user's tasks.
    private fun mainViewModel(): RewardViewModel = navigationViewModel
    @Suppress("UNCHECKED_CAST")
    private val RewardViewModel.claimZenreRixResultState
        get() = firstZenreRix as LiveData<Resource<ZenreRixResponse>>
    @Suppress("UNCHECKED_CAST")
    private val RewardViewModel.zenreRixWithResultState
        get() = secondZenreRix as LiveData<Resource<ZenreRixResponse>>
    /**
     * refresh() calls this together with the DashboardViewModel overload, so both sources reload
     * at once.
     */
    private fun RewardViewModel.reload() = postUpdate(true, false)
    private val DashboardViewModel.featuredEvents
        get() = tasksState
    private fun DashboardViewModel.reload() = postUpdate(true, false)
    private val <T> LiveData<T>.valueOrNull: T?
        get() = value
    /**
     * An unset LiveData yields Idle instead of null, so the state merges in renderState always
     * have a Resource to test.
     */
    private val <T> LiveData<Resource<T>>.initializedValue: Resource<T>
        get() = value ?: Resource.Idle()
    private fun appColors() = stylesheet
    private fun appTheme() = stringRepository
    private fun StateRenderer.render(resource: Resource<*>, viewGroup: ViewGroup, append: Boolean, swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) =
        update(resource, viewGroup, append, swipeRefreshLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built on every view creation, so a recreated view never keeps the old
        // list; task taps go through onTaskItemClick to the navigator.
        val adapter = DashboardAdapter(
            appColors(),
            appTheme(),
            { task -> onTaskItemClick(task) },
            MeasurementInfoListener(this),
        )

        this.adapter = adapter
        dataLoaded = false

        // The layout gets the stylesheet and string source before the list is attached.
        with(binding) {
            setAppColors(appColors())
            setAppTheme(appTheme())

            swipeRefresh.setOnRefreshListener {
                refresh()
            }

            swipeRefresh.setColorSchemeColors(appColors().primaryColor(), appColors().secondaryColor())

            // sets the background color of the refreshing circle
            swipeRefresh.setProgressBackgroundColorSchemeColor(appColors().color(CommonColorKey.SecondaryBackground))


            // The recycler reads the adapter property assigned just above, not the local, so both
            // refer to the same instance.
            dashboardRecycler.apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = this@DashboardFragment.adapter
            }
        }

        // Reading value here creates the features configuration while the view is being set up,
        // before any reload needs it.
        featuresConfigurationLazy.value
        // The emitted value is ignored; whichever source changes, the whole dashboard is rebuilt
        // from the current values of all six.
        val reload = { _: Any? -> reloadAction.trigger(viewLifecycleOwner.lifecycleScope) }
        mainViewModel().claimZenreRixResultState.observe(viewLifecycleOwner, reload)
        mainViewModel().zenreRixWithResultState.observe(viewLifecycleOwner, reload)
        mainViewModel().measurementState.observe(viewLifecycleOwner, reload)
        mainViewModel().userScores.observe(viewLifecycleOwner, reload)
        dashboardViewModel.featuredEvents.observe(viewLifecycleOwner, reload)
        gamificationSource.configurationResource.observe(viewLifecycleOwner, reload)
    }

    /**
     * Runs in the view lifecycle scope and rebuilds the adapter contents from every source at
     * once.
     */
    val reloadAction = CoroutineAction {
        try {
            // Returns early once the view has been destroyed; the finally block below still runs.
            val bindingLive = viewLifecycleOwnerOrNull(this@DashboardFragment) ?: return@CoroutineAction

            val dashboardLifecycleState = bindingLive.lifecycle?.currentState
            // A null lifecycle state counts as not visible, so updates only reach the list while
            // the view is started or resumed.
            val isDashboardVisible = dashboardLifecycleState?.isAtLeast(Lifecycle.State.STARTED) == true
            if (!isDashboardVisible) {
                return@CoroutineAction
            }

            val featuresConfiguration = featuresConfigurationLazy.value

            // GAMIFICATION DASHBOARD
            val dashboardState = mainViewModel().measurementState.valueOrNull
                ?: MeasurementState.Disabled(emptySet())

            // Any missing link in the chain, such as no emission yet, no data or no draw, passes
            // null to the adapter rather than failing.
            val pendingZenreRix = mainViewModel().claimZenreRixResultState.valueOrNull?.data?.zenreRix

            val pastZenreRix = mainViewModel().zenreRixWithResultState.valueOrNull?.data?.zenreRix

            val dashboardGamificationUiState = DashboardAdapter.DashboardUiState(
                dashboardState,
                pendingZenreRix,
                pastZenreRix
            )

            // TASKS
            val tasks = dashboardViewModel.featuredEvents.valueOrNull?.data ?: emptyList()
            val featuredTask = dashboardViewModel.findPremiumTask()
            val onboardingTask = dashboardViewModel.findMeasurementOnboardingTask()

            // ADAPTER UPDATE
            adapter.xpScore = mainViewModel().xpScoreData()
            // The score is set before update, so the rebuilt rows see the current value.
            adapter.update(dashboardGamificationUiState, featuredTask, tasks, onboardingTask)
        } finally {
            // This also runs after an early return, so a reload skipped because the view was not
            // started still marks data as loaded and renders the placeholder state.
            dataLoaded = true
            renderState()
        }
    }

    /**
     * The results arrive through the observers registered in onViewCreated, which then trigger
     * reloadAction.
     */
    fun refresh() {
        mainViewModel().reload()
        dashboardViewModel.reload()
    }

    private fun onTaskItemClick(task: TaskItem) {
        // The fragment is passed along with the task so the navigator knows which screen the tap
        // came from.
        navigator().onTaskChecked(this, task)
    }

    /**
     * Called after each reload attempt; only the task state and the load flag decide which
     * placeholder shows.
     */
    fun renderState() {
        // Combine state data to decide what to display
        val featuredEvents = dashboardViewModel.featuredEvents.initializedValue

        // a failed claim counts as "no prize draw" instead of an error
        val claimResult: Resource<ZenreRixResponse> = mainViewModel().claimZenreRixResultState.initializedValue
        // For example, Error(data, cause) becomes Success(Optional(null)), so a failed claim
        // renders the same as having no draw.
        val claimState: Resource<Optional<ZenreRixResponse?>> = if (claimResult is Resource.Error) {
            Resource.Success(Optional(null))
        } else {
            try {
                // Other states keep their kind and wrap their data in Optional; Success wraps even
                // null data, so its data is never null.
                when (claimResult) {
                    is Resource.Partial -> Resource.Partial(claimResult.data?.let { Optional(it) })
                    is Resource.Loading -> Resource.Loading(claimResult.data?.let { Optional(it) })
                    is Resource.Error -> Resource.Error(claimResult.data?.let { Optional(it) }, claimResult.error)
                    is Resource.Success -> Resource.Success(Optional(claimResult.data))
                    is Resource.Idle -> Resource.Idle(claimResult.data?.let { Optional(it) })
                }
            } catch (e: Throwable) {
                // Any exception thrown while wrapping becomes an Error with no data.
                Resource.Error(null, e)
            }
        }

        // a failed request counts as "no prize draw" instead of an error
        val prizeResult: Resource<ZenreRixResponse> = mainViewModel().zenreRixWithResultState.initializedValue
        // Same mapping as the claim state: an Error becomes Success(Optional(null)).
        val prizeState: Resource<Optional<ZenreRixResponse?>> = if (prizeResult is Resource.Error) {
            Resource.Success(Optional(null))
        } else {
            try {
                when (prizeResult) {
                    is Resource.Partial -> Resource.Partial(prizeResult.data?.let { Optional(it) })
                    is Resource.Loading -> Resource.Loading(prizeResult.data?.let { Optional(it) })
                    is Resource.Error -> Resource.Error(prizeResult.data?.let { Optional(it) }, prizeResult.error)
                    is Resource.Success -> Resource.Success(Optional(prizeResult.data))
                    is Resource.Idle -> Resource.Idle(prizeResult.data?.let { Optional(it) })
                }
            } catch (e: Throwable) {
                Resource.Error(null, e)
            }
        }

        // Loading has no data, so the merge below gets null data until a reload has finished.
        val loadedState: Resource<Unit> = if (dataLoaded) Resource.Success(Unit) else Resource.Loading(null)

        // the combined prize draw states are built but not used for rendering
        featuresConfigurationLazy.value
        val featuredForClaim = featuredEvents!!.data
        val claimData = claimState.data
        val claimCombined = if (featuredForClaim != null && claimData != null) Unit else null
        // The checks run in order: an Error on either side wins, then both Success, then Idle only
        // when both are Idle, Partial when neither is Loading, and Loading otherwise.
        when {
            featuredEvents is Resource.Error -> Resource.Error(claimCombined, featuredEvents.error)
            claimState is Resource.Error -> Resource.Error(claimCombined, claimState.error)
            featuredEvents is Resource.Success && claimState is Resource.Success -> Resource.Success(claimCombined!!)
            featuredEvents !is Resource.Loading && claimState !is Resource.Loading ->
                if (featuredEvents is Resource.Idle && claimState is Resource.Idle) {
                    Resource.Idle(claimCombined)
                } else {
                    Resource.Partial(claimCombined)
                }
            else -> Resource.Loading(claimCombined)
        }

        featuresConfigurationLazy.value
        val featuredForPrize = featuredEvents.data
        val prizeData = prizeState.data
        val prizeCombined = if (featuredForPrize != null && prizeData != null) Unit else null
        when {
            featuredEvents is Resource.Error -> Resource.Error(prizeCombined, featuredEvents.error)
            prizeState is Resource.Error -> Resource.Error(prizeCombined, prizeState.error)
            featuredEvents is Resource.Success && prizeState is Resource.Success -> Resource.Success(prizeCombined!!)
            featuredEvents !is Resource.Loading && prizeState !is Resource.Loading ->
                if (featuredEvents is Resource.Idle && prizeState is Resource.Idle) {
                    Resource.Idle(prizeCombined)
                } else {
                    Resource.Partial(prizeCombined)
                }
            else -> Resource.Loading(prizeCombined)
        }

        val featuredForLoaded = featuredEvents.data
        val loadedData = loadedState.data
        val unit = if (featuredForLoaded != null && loadedData != null) Unit else null
        // Merge rule, for example: tasks Success with data and dataLoaded true gives
        // Success(Unit); tasks Loading gives Loading; tasks Idle with no data and dataLoaded true
        // matches no earlier branch and gives Partial(null), since the data is null.
        val combinedState: Resource<Unit> = when {
            featuredEvents is Resource.Error -> Resource.Error(unit, featuredEvents.error)
            loadedState is Resource.Error -> Resource.Error(unit, loadedState.error)
            // Data is present on both sides here because a Success load state carries Unit and a
            // task state reaching this branch is taken to carry data.
            featuredEvents is Resource.Success && loadedState is Resource.Success -> Resource.Success(unit!!)
            else -> if (featuredEvents !is Resource.Loading && loadedState !is Resource.Loading) {
                if (featuredEvents is Resource.Idle && loadedState is Resource.Idle) {
                    Resource.Idle(unit)
                } else {
                    Resource.Partial(unit)
                }
            } else {
                Resource.Loading(unit)
            }
        }
        // The last argument lets the renderer control the swipe refresh indicator along with the
        // placeholder shown over the recycler.
        stateRenderer.render(combinedState, binding.dashboardRecycler, false, binding.swipeRefresh)
    }
}
