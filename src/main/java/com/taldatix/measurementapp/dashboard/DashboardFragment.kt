package com.taldatix.measurementapp.dashboard

import action.CoroutineAction
import actions.GetStartedCallback
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.ClaimedZenreRixObserver
import app.FeaturesConfiguration
import base.BaseFragment
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.databinding.FragmentDashboardBinding
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import common.RendererParameters
import common.StateFactoryProducer
import config.ConfigurationContainer
import dependency.ActivityExtrasProducer
import dependency.ActivityStoreProducer
import factory.FactoryProducer
import fragments.viewLifecycleOwnerOrNull
import kotlin.reflect.typeOf
import main.DashboardItemCallback
import main.HelpClickReference
import main.MainItemsObserver
import main.MainViewModel
import main.TaskItemClickReference
import org.koin.android.ext.android.inject
import prize.PrizeDrawResultObserver
import prompt.AccessDeniedCallback
import app.resource.Optional
import app.resource.Resource
import resource.initializedValue
import resource.observeValue
import resource.valueOrNull
import state.FeaturedEventsObserver
import state.MeasurementStateObserver
import ui.StateRenderer
import viewbinding.viewBinding
import viewmodel.DashboardViewModel

class DashboardFragment : BaseFragment<MainViewModel>(MainViewModel::class, R.layout.fragment_dashboard) {

    // the factory depends on whether a constructor takes a SavedStateHandle as its first parameter
    val dashboardViewModel: DashboardViewModel by ViewModelLazy(
        DashboardViewModel::class,
        ActivityStoreProducer(this),
        if (DashboardViewModel::class.constructors
                .mapNotNull { it.parameters.firstOrNull() }
                .any { it.type == typeOf<SavedStateHandle>() }
        ) {
            StateFactoryProducer(
                3,
                ActivityViewModelInitializer(
                    model = CommonDependency.DASHBOARD_VIEW_MODEL,
                    fragment = this
                )
            )
        } else {
            FactoryProducer(
                2,
                FallbackViewModelInitializer(
                    model = CommonDependency.DASHBOARD_VIEW_MODEL,
                    fragment = this
                )
            )
        },
        ActivityExtrasProducer(0, this)
    )


    private val stateRenderer: StateRenderer by inject(
        CommonDependency.PLACEHOLDER,
        LazyThreadSafetyMode.NONE,
        RendererParameters(8, this)
    )

    private val gamificationSource: ConfigurationContainer by inject(
        CommonDependency.CONFIGURATION_CONTAINER,
        LazyThreadSafetyMode.NONE
    )

    private val featuresConfigurationLazy: Lazy<FeaturesConfiguration> =
        inject(CommonDependency.FEATURES_CONFIGURATION, LazyThreadSafetyMode.NONE)

    val binding: FragmentDashboardBinding by viewBinding(FragmentDashboardBinding::bind)

    /**
     * Assigned in onViewCreated. reloadAction reads it only once the view lifecycle is at least
     * STARTED, which comes after that assignment.
     */
    lateinit var adapter: DashboardAdapter

    /**
     * False from each onViewCreated until a reload has finished; renderState turns it into the
     * Loading or Success input.
     */
    var dataLoaded: Boolean = false


    /**
     * Used when some DashboardViewModel constructor takes SavedStateHandle first. requireActivity
     * throws if the fragment is detached, and a host that is not an AppCompatActivity gets an
     * IllegalStateException.
     */
    private class ActivityViewModelInitializer(private val model: CommonDependency.DASHBOARD_VIEW_MODEL,
                                               private val fragment: DashboardFragment): () -> Any {
        override fun invoke(): Any {
            val activity = fragment.requireActivity() as? AppCompatActivity
                ?: throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
            return zb.b_2.a(Nb.a_2.a(), activity, model.type, model, null, null)
        }
    }

    /**
     * Used when no constructor takes SavedStateHandle first. It has the same host requirements as
     * ActivityViewModelInitializer.
     */
    private class FallbackViewModelInitializer(private val model: CommonDependency.DASHBOARD_VIEW_MODEL,
                                               private val fragment: DashboardFragment): () -> Any {
        override fun invoke(): Any {
            val activity = fragment.requireActivity() as? AppCompatActivity
                ?: throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
            return zb.a_2.a(Nb.a_2.a(), activity, model.type, model, null)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = DashboardAdapter(
            appColors(),
            appTheme(),
            TaskItemClickReference(
                1, this, DashboardFragment::class.java, "onTaskItemClick",
                "onTaskItemClick(Lcom/taldatix/measurementkit/viewmodel/gamification/UserTask;)V", 0
            ),
            DashboardItemCallback(this),
            GetStartedCallback(1, this),
            AccessDeniedCallback(7, this),
            gamificationSource,
            HelpClickReference(0, this, DashboardFragment::class.java, "onHelpClicked", "onHelpClicked()V", 0)
        )

        this.adapter = adapter
        // The fragment can outlive its view, so each new view starts as not loaded until the next
        // reload finishes.
        dataLoaded = false

        with(binding) {
            setAppColors(appColors())
            setAppTheme(appTheme())

            swipeRefresh.setOnRefreshListener {
                refresh()
            }

            swipeRefresh.setColorSchemeColors(appColors().primaryColor(), appColors().secondaryColor())

            // sets the background color of the refreshing circle
            swipeRefresh.setProgressBackgroundColorSchemeColor(appColors().color(CommonColorKey.SecondaryBackground))


            dashboardRecycler.apply {
                layoutManager = LinearLayoutManager(context)
                // The qualified reference is needed because inside apply a plain adapter means the
                // RecyclerView's own property.
                this.adapter = this@DashboardFragment.adapter
            }
        }

        // Reading value resolves the injected configuration now; the result itself is discarded.
        featuresConfigurationLazy.value
        // Each observer is bound to the view lifecycle rather than the fragment's, so each new
        // view registers its own set of observers.
        mainViewModel().claimZenreRixResultState.observeValue(viewLifecycleOwner, ClaimedZenreRixObserver(2, this))
        mainViewModel().zenreRixWithResultState.observeValue(viewLifecycleOwner, PrizeDrawResultObserver(2, this))
        mainViewModel().measurementState.observeValue(viewLifecycleOwner, MeasurementStateObserver(4, this))
        mainViewModel().items.observeValue(viewLifecycleOwner, MainItemsObserver(0, this))
        dashboardViewModel.featuredEvents.observeValue(viewLifecycleOwner, FeaturedEventsObserver(1, this))
    }

    /**
     * Every exit runs the finally block, including both early returns and a thrown exception. So
     * dataLoaded becomes true and renderState runs even when the adapter was not updated.
     */
    val reloadAction = CoroutineAction {
        try {
            // With no view lifecycle owner the update is skipped, but the finally block below
            // still runs.
            val bindingLive = viewLifecycleOwnerOrNull(this@DashboardFragment) ?: return@CoroutineAction

            val dashboardLifecycleState = bindingLive.lifecycle?.currentState
            // Only STARTED or later counts as visible. A reload requested while stopped is dropped
            // rather than queued.
            val isDashboardVisible = dashboardLifecycleState?.isAtLeast(Lifecycle.State.STARTED) == true
            if (!isDashboardVisible) {
                return@CoroutineAction
            }

            val featuresConfiguration = featuresConfigurationLazy.value

            // GAMIFICATION DASHBOARD
            val dashboardState = mainViewModel().measurementState.valueOrNull
                ?: MeasurementState.Disabled(emptyList())

            // Null when the state has no value or carries no data; the adapter receives it as "no
            // prize draw".
            val pendingZenreRix = mainViewModel().claimZenreRixResultState.valueOrNull?.data?.zenreRix

            val pastZenreRix = mainViewModel().zenreRixWithResultState.valueOrNull?.data?.zenreRix

            val dashboardGamificationUiState = DashboardAdapter.DashboardUiState(
                dashboardState,
                pendingZenreRix,
                pastZenreRix
            )

            // EVENTS
            val featuredEvent = dashboardViewModel.featuredEvents.valueOrNull?.data
            val events = dashboardViewModel.events()
            val newsList = dashboardViewModel.news()

            // ADAPTER UPDATE
            adapter.update(dashboardGamificationUiState, featuredEvent, events, newsList)
        } finally {
            dataLoaded = true
            renderState()
        }
    }

    /**
     * Reloads both view models; the new results reach the screen through the observers registered
     * in onViewCreated.
     */
    fun refresh() {
        mainViewModel().reload()
        dashboardViewModel.reload()
    }

    fun renderState() {
        // Combine state data to decide what to display
        val featuredEvents = dashboardViewModel.featuredEvents.initializedValue

        // a failed claim counts as "no prize draw" instead of an error
        val claimResult: Resource<ZenreRixResponse> = mainViewModel().claimZenreRixResultState.initializedValue
        val claimState: Resource<Optional<ZenreRixResponse>> = if (claimResult is Resource.Error) {
            Resource.Success(Optional(null))
        } else {
            try {
                when (claimResult) {
                    is Resource.Partial -> Resource.Partial(claimResult.data?.let { Optional(it) })
                    is Resource.Loading -> Resource.Loading(claimResult.data?.let { Optional(it) })
                    is Resource.Error -> Resource.Error(claimResult.data?.let { Optional(it) }, claimResult.error)
                    is Resource.Success -> Resource.Success(Optional(claimResult.data))
                    is Resource.Idle -> Resource.Idle(claimResult.data?.let { Optional(it) })
                }
            } catch (e: Throwable) {
                Resource.Error(null, e)
            }
        }

        // a failed request counts as "no prize draw" instead of an error
        val prizeResult: Resource<ZenreRixResponse> = mainViewModel().zenreRixWithResultState.initializedValue
        val prizeState: Resource<Optional<ZenreRixResponse>> = if (prizeResult is Resource.Error) {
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

        // Stays Loading until reloadAction's finally block has run once for the current view, so
        // the renderer keeps the loading state until then.
        val loadedState: Resource<Unit> = if (dataLoaded) Resource.Success(Unit) else Resource.Loading(null)

        // the combined prize draw states are built but not used for rendering
        featuresConfigurationLazy.value
        val featuredForClaim = featuredEvents!!.data
        val claimData = claimState.data
        val claimCombined = if (featuredForClaim != null && claimData != null) Unit else null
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
        // Precedence: an Error in either input wins, then Success only when both succeed, Idle
        // only when both are Idle, Partial when neither is Loading, and otherwise Loading. For
        // example, featuredEvents Success with dataLoaded still false gives Loading, and after the
        // first reload it gives Success(Unit).
        val combinedState: Resource<Unit> = when {
            featuredEvents is Resource.Error -> Resource.Error(unit, featuredEvents.error)
            loadedState is Resource.Error -> Resource.Error(unit, loadedState.error)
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
        stateRenderer.render(combinedState, binding.dashboardRecycler, false, binding.swipeRefresh)
    }
}
