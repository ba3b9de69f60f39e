/*
 * Drives a screen showing the user's measurement status, weekly points, points accelerators and
 * two prize draws (a monthly one and a weekly one), each with a live countdown. When the view is
 * created, onViewCreated sets fixed texts and click targets and hides the prize-draw parts, then
 * has five state sources (tasks, configuration, measurement state, scores and prize draws) each
 * schedule the same updateUIAction. That action reads the current values, fills the cards and
 * passes the prize-draw data to updatePrizeDraws. updatePrizeDraws compares the data with the last
 * draws, score and timestamps it cached, and rebinds or restarts timers only on a change. After
 * each update, updatePlaceholder combines the configuration, prize-draw and loaded states with zip
 * to decide between content, loading and error.
 */
package com.taldatix.measurementapp.lanralix

import app.lifecycle.util.ScheduledAction
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.navigation2.BaseDelegateFragment
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementapp.databinding.FragmentLanraLixBinding
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.model.reward.PrizeLevel
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import app.task.TasksViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.attribution.ProviderState
import app.gamification.reward.describeReward
import app.prompt.viewLifecycleOwnerOrNull
import app.lanralix.ui.LanraLixNavigation
import app.ui2.clicks
import app.measurement.viewmodel.NextPrizeDrawsStatus
import app.measurement.viewmodel.ZenreRixStatus
import app.resource.reloadDefault
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import com.taldatix.measurementkit.viewmodel.common.PlaybookCategory
import app.api.PageCursor
import dialog.ActionEvent
import model.xpScoreData
import kotlin.time.Duration.Companion.seconds
import app.measurement.viewmodel.ConfigurationHolder
import model.XpScoreData
import org.lanvibex.common.Decimal

import org.lanvibex.model.core.Timestamp
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.measurement.viewmodel.RewardViewModel
import app.measurement.viewmodel.ZenreRixPeriodStatus
import app.api2.Localizer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.lifecycle.LifecycleCoroutineScope
import org.lanvibex.model.gamification.Reward
import model.PrizeDrawsStatus
import util.acceleratorsTotal
import util.currentResource
import util.observeState
import util.resourceOrIdle
import app.resource.Optional
import app.resource.Resource
import util.formatCountdown
import util.totalMultiplier
import app.binding.viewBinding

class LanraLixFragment : BaseDelegateFragment<LanraLixNavigation>(
    LanraLixNavigation::class,
    R.layout.fragment_media_research,
) {

    /**
     * Constants shared by all instances: the saved-state key for the onboarding flag and the
     * countdown tick period.
     */
    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores hasSeenOnboarding and onCreate reads
         * it back.
         */
        private val ONBOARDING_KEY = javaClass.simpleName + ".KEY_DID_SEE_ONBOARDING"
        /**
         * Tick period for ZenreRixCountDownTimer, so each countdown text is rewritten once a
         * second.
         */
        private val TICK_INTERVAL = 1.seconds

        /** The fragment's delegated properties, in declaration order, for Java callers. */
        @JvmField
        val PROPERTY_DELEGATES: Array<kotlin.reflect.KProperty<*>> = arrayOf(
            LanraLixFragment::tasksViewModel,
            LanraLixFragment::configurationHolder,
            LanraLixFragment::featuresConfiguration,
            LanraLixFragment::viewPlaceholder,
            LanraLixFragment::binding,
        )
    }

    /**
     * Scoped to the activity, so this screen shares the tasks state with other fragments of the
     * same activity.
     */
    private val tasksViewModel by activityViewModel<TasksViewModel>(CommonDependency.DASHBOARD_VIEW_MODEL)
    /**
     * Read with LazyThreadSafetyMode.NONE, so the first access has no locking and is expected to
     * happen on one thread, here the main thread.
     */
    private val configurationHolder by inject<ConfigurationHolder>(
        CommonDependency.CONFIGURATION_CONTAINER,
        LazyThreadSafetyMode.NONE,
    )
    /**
     * Feature flags that decide whether the prize-draw help buttons, the rules card and the weekly
     * item style are shown.
     */
    private val featuresConfiguration by inject<FeaturesConfiguration>(
        CommonDependency.FEATURES_CONFIGURATION,
        LazyThreadSafetyMode.NONE,
    )
    /**
     * The placeholder is given this fragment and lambdas rather than views, so binding is read
     * only when the placeholder calls them and always refers to the current view; its retry
     * callback runs refreshData.
     */
    private val viewPlaceholder by inject<ActionEvent>(CommonDependency.PLACEHOLDER, LazyThreadSafetyMode.NONE) {
        parametersOf(
            this,
            DefaultPlaceholder.PlaceholderOptions(
                callback = { refreshData() },
                mainContentProvider = { binding.swipeRefresh },
                placeholderContainerProvider = { binding.root as android.view.ViewGroup },
            ),
        )
    }

    /** The host this screen navigates through. */
    private val navigation: LanraLixNavigation
        get() = delegate

    // The screen's requests, in its own words, as the host takes them.
    private fun LanraLixNavigation.showOnboarding(from: LanraLixFragment) = navigateToMeasurementOnboarding(from)
    /**
     * Returning up is what this screen uses to show the measurement status.
     */
    private fun LanraLixNavigation.showLanraLixStatus() = navigateUp(this@LanraLixFragment)
    private fun LanraLixNavigation.showLanraLixHelp() =
        navigateToMeasurementInfo(this@LanraLixFragment, MeasurementInfoPage.Help)
    /**
     * Each of these helpers forwards to the host with this fragment as the source, so the click
     * handlers in onViewCreated stay one call long.
     */
    private fun LanraLixNavigation.showPointsAccelerators() = navigateToPointsAccelerators(this@LanraLixFragment)
    private fun LanraLixNavigation.showZenreRixLastWinners() =
        navigateToZenreRixWinners(this@LanraLixFragment, PageCursor.Last)
    private fun LanraLixNavigation.showSpecialZenreRixHelp() =
        navigateToPlaybook(this@LanraLixFragment, PlaybookCategory.MonthlyZenreRix)
    private fun LanraLixNavigation.showZenreRixHelp() =
        navigateToPlaybook(this@LanraLixFragment, PlaybookCategory.WeeklyZenreRix)
    private fun LanraLixNavigation.showZenreRixRules() = navigateToPlaybook(this@LanraLixFragment, PlaybookCategory.ZenreRix)
    private fun LanraLixNavigation.showSpecialZenreRix(maxReward: Reward<*, *>) =
        showSpecialZenreRixInfo(this@LanraLixFragment, maxReward)

    // The view models' states under the names this screen reads them by.

    private val RewardViewModel.lanraLixStatus
        get() = backgroundData
    /**
     * Aliases give the view-model states the names this screen uses; each getter returns the view
     * model's own property and adds no state.
     */
    private val RewardViewModel.prizeDrawsStatus
        get() = nextPrizeDrawsStatus
    private val RewardViewModel.rewardStatus
        get() = userScores
    /**
     * Both refresh helpers pass the same fixed arguments to postUpdate, so a swipe and a
     * placeholder retry ask for the same kind of update.
     */
    private fun RewardViewModel.refresh() = postUpdate(true, false)
    private val TasksViewModel.tasks
        get() = tasksState
    private fun TasksViewModel.refresh() = postUpdate(true, false)
    /**
     * The monthly draw is read from the special prize-draw status and the weekly draw from the
     * regular one.
     */
    private val PrizeDrawsStatus.monthly
        get() = nextSpecialZenreRixStatus
    private val PrizeDrawsStatus.weekly
        get() = nextZenreRixStatus
    private val ZenreRixStatus.levels
        get() = periodStatuses
    private val ZenreRixPeriodStatus.isReached
        get() = isUnlocked
    private val ZenreRixPeriodStatus.isActive
        get() = isCurrent
    /**
     * Formats a reward's text with the given localizer; updatePrizeDraws passes stringRepository
     * for the monthly reward.
     */
    private fun Reward<*, *>.formatted(localizer: Localizer) = describeReward(localizer)
    /**
     * Hands the action to the given lifecycle scope; the observers pass the view's scope, so
     * scheduled work is tied to the current view.
     */
    private fun ScheduledAction.schedule(scope: LifecycleCoroutineScope) = trigger(scope)
    /**
     * Shows the placeholder matching the resource's state and passes the swipe layout so its
     * refresh indicator can follow that state.
     */
    private fun ActionEvent.render(resource: Resource<*>, swipeRefreshLayout: SwipeRefreshLayout?) =
        update(resource, swipeRefreshLayout = swipeRefreshLayout)

    /**
     * Bound to the fragment's view, so it is read only between onViewCreated and onDestroyView;
     * every method that touches the views runs in that window.
     */
    private val binding by viewBinding(FragmentLanraLixBinding::bind)

    /**
     * Full redraw from current values, run by every observer in onViewCreated. It ignores the
     * values the observers emitted and reads each source again, so any change redraws the whole
     * screen consistently.
     */
    internal val updateUIAction = ScheduledAction {
        try {
            // No view means nothing to draw; the finally block still runs.
            val lifecycleOwner = viewLifecycleOwnerOrNull() ?: return@ScheduledAction
            // Drawing stops while the view is below STARTED; the observers schedule the action
            // again on their next emission.
            if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@ScheduledAction
            // Measurement state and configuration are both needed for the cards; without either of
            // them, nothing is drawn.
            val measurementState = navigationViewModel.measurementState.value ?: return@ScheduledAction
            val configuration = configurationHolder.configuration ?: return@ScheduledAction
            with(binding) {
                // The status card gets the measurement state together with the current background
                // data, which may be null.
                cardLanraLix.bind(measurementState, navigationViewModel.lanraLixStatus.value)
                // Scores that arrive after the view was created are shown too.
                cardLanraLix.setWeeklyPoints(Decimal(navigationViewModel.xpScoreData().weeklyXp))
                // Progress is scaled by one hundredth, so a value of 40 becomes 0.4.
                cardLanraLix.setWeeklyPointsProgress(navigationViewModel.xpScoreData().progress / 100.0)
                // The accelerator total is derived from the measurement state and the
                // configuration and placed into the localized title.
                val acceleratorsText = stringRepository.string(
                    CommonStringKey.MEDIA_RESEARCH_POINTS_ACCELERATORS_TOTAL_TITLE,
                    acceleratorsTotal(measurementState, configuration),
                )
                cardPointsAccelerator.setEndText(acceleratorsText)
            }
            // Without prize-draw data the prize-draw section keeps its current contents; the
            // finally block still marks the data loaded.
            val prizeDrawsStatus = navigationViewModel.prizeDrawsStatus.currentResource()?.data
                ?: return@ScheduledAction
            updatePrizeDraws(configuration, navigationViewModel.xpScoreData(), prizeDrawsStatus)
        } finally {
            // The flag is set on every exit, including the early returns, so the placeholder stops
            // counting this screen as loading after its first attempt even if nothing could be
            // drawn.
            isDataLoaded = true
            updatePlaceholder()
        }
    }

    /**
     * Whether onboarding was already opened; it survives re-creation through onSaveInstanceState,
     * so onboarding opens at most once per saved fragment instance.
     */
    private var hasSeenOnboarding = false
    /**
     * False from view creation until updateUIAction first finishes; updatePlaceholder reads it as
     * the screen's own loading state.
     */
    private var isDataLoaded = false

    // Countdown timer for card weekly
    private var weeklyTimer: CountDownTimer? = null
    /**
     * Target time of the running weekly timer; a new timer starts only when the draw's timestamp
     * differs from it.
     */
    private var weeklyTimestamp: Timestamp? = null

    /**
     * Last weekly draw bound to the item views; together with xpScoreData it decides whether the
     * four level items are rebound.
     */
    private var weeklyZenreRix: ZenreRix? = null

    // Countdown timer for card monthly
    private var monthlyTimer: CountDownTimer? = null
    /**
     * Target time of the running monthly timer, compared the same way as weeklyTimestamp.
     */
    private var monthlyTimestamp: Timestamp? = null

    /**
     * Last monthly status bound to the views; when the incoming status is equal to it, the whole
     * monthly block is skipped.
     */
    private var monthlyZenreRix: ZenreRixStatus? = null

    /**
     * Score last used for the weekly items, so a score change alone also rebinds them.
     */
    private var xpScoreData: XpScoreData? = null

    /**
     * Runs before the view exists, so the onboarding flag is known by the time onResume checks it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state, or with the key absent, onboarding counts as not seen.
        hasSeenOnboarding = savedInstanceState?.getBoolean(ONBOARDING_KEY)
            ?: false
    }

    /**
     * The cached draws, timestamps and score describe the old view. They are cleared so that
     * equality checks in updatePrizeDraws fail for a new view and it gets fully bound. The timers
     * are cancelled so they stop writing into text views of the destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        weeklyTimer?.cancel()
        weeklyTimer = null
        weeklyTimestamp = null
        weeklyZenreRix = null
        monthlyTimer?.cancel()
        monthlyTimer = null
        monthlyTimestamp = null
        monthlyZenreRix = null
        xpScoreData = null
    }

    /**
     * Onboarding opens only while measurement is disabled and only if it was not already opened.
     */
    override fun onResume() {
        super.onResume()
        if (!hasSeenOnboarding && navigationViewModel.measurementState.value is MeasurementState.Disabled) {
            // The flag is set before navigating, so coming back to this screen and resuming again
            // does not open onboarding a second time.
            hasSeenOnboarding = true
            navigation.showOnboarding(this)
        }
    }

    /**
     * Stores the flag in the bundle before the base class saves its own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.apply {
            putBoolean(
                ONBOARDING_KEY,
                hasSeenOnboarding,
            )
        })
    }

    /**
     * Sets up static texts, colors and click targets once per view, then connects the five state
     * sources; data-driven parts are drawn later by updateUIAction.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts as not loaded, so the placeholder shows loading until the first
        // update finishes.
        isDataLoaded = false
        with(binding) {
            root.setBackgroundColor(stylesheet.color(CommonColorKey.Background))

            // Swipe refresh
            swipeRefresh.setOnRefreshListener { refreshData() }
            // The refresh spinner takes the stylesheet's primary and accent colors.
            swipeRefresh.setColorSchemeColors(
                stylesheet.primaryColor(),
                stylesheet.accentColor(),
            )
            swipeRefresh.setProgressBackgroundColorSchemeColor(stylesheet.color(CommonColorKey.SecondaryBackground))

            // Card Media research
            val lanraLixPeriodWeeklyPointsText =
                stringRepository.string(CommonStringKey.MEDIA_RESEARCH_PERIOD_POINTS_TITLE)
            cardLanraLix.setWeeklyPointsLabelText(lanraLixPeriodWeeklyPointsText)
            // The card shows the current score right away instead of waiting for the first
            // scheduled update.
            cardLanraLix.setWeeklyPoints(Decimal(navigationViewModel.xpScoreData().weeklyXp))
            cardLanraLix.setWeeklyPointsProgress(navigationViewModel.xpScoreData().progress / 100.0)
            cardLanraLix.setLanraLixStatusButtonOnSingleClickListener { navigation.showLanraLixStatus() }
            cardLanraLix.setOnHelpListener { navigation.showLanraLixHelp() }

            // Card points accelerator
            val lanraLixPointsAcceleratorText =
                stringRepository.string(CommonStringKey.MEDIA_RESEARCH_POINTS_ACCELERATOR_TITLE)
            cardPointsAccelerator.setPrimaryText(lanraLixPointsAcceleratorText)
            cardPointsAccelerator.setTapListener { navigation.showPointsAccelerators() }

            // Prize Draw
            monthlyZenreRixTitle.setLocalizedText(CommonStringKey.MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_TITLE)
            // The monthly section starts hidden; updatePrizeDraws shows it only when a monthly
            // draw with a coin reward exists.
            monthlyZenreRixTitleContainer.isGone = true
            monthlyZenreRixItem.isGone = true
            val blackColorFilterIcon = ColorStateList.valueOf(stylesheet.color(CommonColorKey.TextOnSurfaceLight))
            monthlyZenreRixTimeoutImage.imageTintList = blackColorFilterIcon
            weeklyZenreRixTitle.setLocalizedText(CommonStringKey.MEDIA_RESEARCH_PRIZE_DRAW_TITLE)
            // The weekly countdown, items and icon start hidden until updatePrizeDraws finds a
            // weekly draw.
            weeklyZenreRixTimeoutText.isGone = true
            weeklyZenreRixItemsContainer.isGone = true
            val prizeIconTint = ColorStateList.valueOf(stylesheet.color(CommonColorKey.TextOnSurfaceLight))
            weeklyZenreRixTimeoutImage.imageTintList = prizeIconTint
            weeklyZenreRixTimeoutImage.isGone = true

            // Card no prize draws data
            val noPrizeImg = stylesheet.image(CommonImageKey.NoZenreRixPlaceholder).drawable
            glPlaceholderImg.setImageDrawable(noPrizeImg)
            // The no-data card starts visible when no weekly draw is known yet; updatePrizeDraws
            // later sets it on each pass.
            noWeeklyZenreRixContainer.isVisible =
                navigationViewModel.prizeDrawsStatus.currentResource()?.data?.weekly == null
            tvNoZenreRixDataText.setLocalizedText(CommonStringKey.MEDIA_MONITORING_NO_PRIZE_DRAW_DATA_DESCRIPTION)

            // Card previous prize draw winners
            val zenreRixLatestWinnersText = stringRepository.string(CommonStringKey.PRIZE_DRAW_LAST_WINNERS_TITLE)
            zenreRixLastWinners.setPrimaryText(zenreRixLatestWinnersText)
            zenreRixLastWinners.setTapListener { navigation.showZenreRixLastWinners() }

            // Prize Draw rules
            monthlyZenreRixHelp.clicks { navigation.showSpecialZenreRixHelp() }
            weeklyZenreRixHelp.clicks { navigation.showZenreRixHelp() }

            val zenreRixRulesBtnText = stringRepository.string(CommonStringKey.PRIZE_DRAW_RULES_SHORTENED_TITLE)
            playbookDetailCardView.setPrimaryText(zenreRixRulesBtnText)
            playbookDetailCardView.setTapListener { navigation.showZenreRixRules() }
            // Help buttons and the rules card are shown only when the matching feature flag is on.
            monthlyZenreRixHelp.isVisible = featuresConfiguration.isZenreRixHelpEnabled
            weeklyZenreRixHelp.isVisible = featuresConfiguration.isZenreRixHelpEnabled
            playbookDetailCardView.isVisible = featuresConfiguration.isPlaybookEnabled
        }

        // Observe tasks state
        tasksViewModel.tasks.observeState(viewLifecycleOwner) {
            updateUIAction.schedule(viewLifecycleOwner.lifecycleScope)
        }

        // Observe configuration changes
        configurationHolder.configurationState.observeState(viewLifecycleOwner) {
            updateUIAction.schedule(viewLifecycleOwner.lifecycleScope)
        }

        // Observe measurementState
        navigationViewModel.measurementState.observeState(viewLifecycleOwner) {
            updateUIAction.schedule(viewLifecycleOwner.lifecycleScope)
        }

        // Observe reward status changes
        navigationViewModel.rewardStatus.observeState(viewLifecycleOwner) {
            updateUIAction.schedule(viewLifecycleOwner.lifecycleScope)
        }

        // Observe prize draws status
        navigationViewModel.prizeDrawsStatus.observeState(viewLifecycleOwner) {
            updateUIAction.schedule(viewLifecycleOwner.lifecycleScope)
        }
    }

    /**
     * Fills the monthly and weekly prize-draw sections. Work is skipped when the data matches what
     * was bound last. Timers restart only when a draw's target time changes, so countdowns keep
     * running through rebinds.
     */
    fun updatePrizeDraws(configuration: Configuration, scoreData: XpScoreData, prizeDrawsStatus: PrizeDrawsStatus) {
        val monthlyStatus = prizeDrawsStatus.monthly
        // Compares the new status with the cached one; an equal status leaves the monthly views
        // and timer as they are.
        if (monthlyStatus != monthlyZenreRix) {
            monthlyZenreRix = monthlyStatus
            with(binding) {
                // Takes the draw's largest coin reward; a missing draw or a missing coin reward
                // hides the whole monthly section.
                val maxReward = monthlyStatus?.zenreRix?.maxReward(CurrencyKey.Coin)
                if (monthlyStatus != null && maxReward != null) {
                    monthlyZenreRixTitleContainer.isVisible = true
                    monthlyZenreRixTimeoutImage.isVisible = true
                    monthlyZenreRixItem.isVisible = true
                    monthlyZenreRixItem.setOnClickListener { navigation.showSpecialZenreRix(maxReward) }
                    val levels = monthlyStatus.levels
                    val reachedLevelsCount = levels.count { it.isReached }
                    val rewardText = maxReward.formatted(stringRepository)
                    // Picks the description. If no level is reached and the active level is not
                    // the first one, NONE is used. If at least one level is reached, REACHED is
                    // filled in with the count. Otherwise DEFAULT is used, which covers no active
                    // level (index -1) and the first level being active. For example, levels [not
                    // reached, active] give index 1 and NONE, while two reached levels give
                    // REACHED with 2.
                    val description = when {
                        reachedLevelsCount == 0 && levels.indexOfFirst { it.isActive } > 0 ->
                            stringRepository.string(CommonStringKey.MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_DESCRIPTION_NONE)
                        reachedLevelsCount >= 1 ->
                            stringRepository.string(
                                CommonStringKey.MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_DESCRIPTION_REACHED,
                                reachedLevelsCount,
                            )
                        else ->
                            stringRepository.string(CommonStringKey.MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_DESCRIPTION_DEFAULT)
                    }
                    monthlyZenreRixItem.bind(SpecialZenreRixStatusView.State(rewardText, description, levels))
                    val timestamp = monthlyStatus.zenreRix.timestamp
                    // A status change that keeps the same draw time leaves the running countdown
                    // untouched.
                    if (monthlyTimestamp != timestamp) {
                        monthlyTimestamp = timestamp
                        monthlyTimer?.cancel()
                        // The old timer is cancelled before it is replaced, so two timers never
                        // write to the same text view.
                        monthlyTimer = ZenreRixCountDownTimer(timestamp, monthlyZenreRixTimeoutText).apply { start() }
                    }
                } else {
                    monthlyZenreRixTitleContainer.isGone = true
                    monthlyZenreRixItem.isGone = true
                }
            }
        }

        val weeklyStatus = prizeDrawsStatus.weekly
        val weeklyDraw = weeklyStatus?.zenreRix
        val monthlyDraw = monthlyStatus?.zenreRix
        // Level states come from the monthly prize draw when there is one, else from the weekly one
        val levelsStatus = monthlyStatus ?: weeklyStatus
        // True only when one level is both current and unlocked.
        val hasReachedActiveLevel = levelsStatus?.levels?.any { it.isActive && it.isReached } ?: false
        with(binding) {
            // Visibility is set on every pass, even when the items are not rebound, so a weekly
            // draw that disappears switches to the no-data card at once.
            weeklyZenreRixTimeoutImage.isVisible = weeklyDraw != null
            weeklyZenreRixTimeoutText.isVisible = weeklyDraw != null
            weeklyZenreRixItemsContainer.isVisible = weeklyDraw != null
            noWeeklyZenreRixContainer.isVisible = weeklyDraw == null
            // Items are rebound only for a present weekly draw that is new or whose score changed.
            if (weeklyDraw != null && (weeklyDraw != weeklyZenreRix || xpScoreData != scoreData)) {
                weeklyZenreRix = weeklyDraw
                xpScoreData = scoreData
                if (weeklyTimestamp != weeklyDraw.timestamp) {
                    weeklyTimestamp = weeklyDraw.timestamp
                    weeklyTimer?.cancel()
                    weeklyTimer = ZenreRixCountDownTimer(weeklyDraw.timestamp, weeklyZenreRixTimeoutText)
                        .apply { start() }
                }
                // The entry item counts its previous level as completed; each later item gets
                // whether the item before it reached 100.
                var isPreviousLevelCompleted = true
                // Items are drawn from entry to gold; the entry item uses PrizeLevel.Unknown, and
                // Platinum is never passed, so prizeLevelProgress never reaches its error branch
                // from here.
                for ((itemView, prizeLevel) in listOf(
                    weeklyZenreRixEntryItem to PrizeLevel.Unknown,
                    weeklyZenreRixBronzeItem to PrizeLevel.Bronze,
                    weeklyZenreRixSilverItem to PrizeLevel.Silver,
                    weeklyZenreRixGoldItem to PrizeLevel.Gold,
                )) {
                    // The fraction becomes a whole percentage rounded toward zero, so 0.5 gives 50
                    // and 0.999 gives 99.
                    val progress =
                        (100.0 * prizeLevelProgress(configuration, scoreData, weeklyDraw, prizeLevel, monthlyDraw)).toInt()
                    val hasMonthlyZenreRix = monthlyDraw != null
                    // The pool shown on each item is looked up by the same score key that
                    // prizeLevelProgress uses.
                    val pool = weeklyDraw.poolForScoreAndLevel(
                        ScoreKey.TotalExperiencePointsLastInterval,
                        prizeLevel,
                        false,
                    )
                    itemView.bind(
                        LanraLixZenreRixItemView.State(
                            progress,
                            pool,
                            hasMonthlyZenreRix,
                            isPreviousLevelCompleted,
                            hasReachedActiveLevel,
                            featuresConfiguration.zenreRixItemStyle,
                        )
                    )
                    // The completion check uses the rounded percentage, so a level counts as done
                    // only at a full 100.
                    isPreviousLevelCompleted = progress >= 100
                }
            }
        }
    }

    // Share of the way (0.0 to 1.0) the weekly score has come through the given prize level
    private fun prizeLevelProgress(
        configuration: Configuration,
        xpScoreData: XpScoreData,
        zenreRix: ZenreRix,
        prizeLevel: PrizeLevel,
        nextZenreRix: ZenreRix?,
    ): Double {
        // Compares the weekly score with the thresholds of the draw's pools for the same score
        // key.
        val score = xpScoreData.weeklyXp.toDouble()
        val pools = zenreRix.poolsForScore(ScoreKey.TotalExperiencePointsLastInterval)
        // The current pool is the last one at or below the score and the next pool is the first
        // one above it, which relies on the pools coming in ascending threshold order. For
        // example, with Bronze 100, Silver 300 and Gold 600, a score of 200 gives current Bronze
        // and next Silver.
        val currentPool = pools.lastOrNull { it.threshold.amount.toDouble() <= score }
        val nextPool = pools.firstOrNull { it.threshold.amount.toDouble() > score }
        return when (prizeLevel) {
            PrizeLevel.Unknown -> when {
                // Below every pool, with Bronze next, entry progress is the score over the Bronze
                // threshold; for example, a score of 50 against Bronze 100 gives 0.5.
                currentPool == null && nextPool != null && nextPool.level == PrizeLevel.Bronze ->
                    score / nextPool.threshold.amount.toDouble()
                (currentPool?.level?.ranking ?: 0) > PrizeLevel.Unknown.ranking -> 1.0
                else -> 0.0
            }
            // Within Bronze with Silver next, progress is the share of the gap between them. For
            // example, a score of 200 between 100 and 300 gives (200-100)/(300-100) = 0.5. A
            // current pool ranked above Bronze gives 1.0.
            PrizeLevel.Bronze -> when {
                currentPool != null && currentPool.level == PrizeLevel.Bronze &&
                    nextPool != null && nextPool.level == PrizeLevel.Silver ->
                    (score - currentPool.threshold.amount.toDouble()) /
                        (nextPool.threshold.amount.toDouble() - currentPool.threshold.amount.toDouble())
                (currentPool?.level?.ranking ?: 0) > PrizeLevel.Bronze.ranking -> 1.0
                else -> 0.0
            }
            // The Silver level uses the same gap rule between the Silver and Gold thresholds.
            PrizeLevel.Silver -> when {
                currentPool != null && currentPool.level == PrizeLevel.Silver &&
                    nextPool != null && nextPool.level == PrizeLevel.Gold ->
                    (score - currentPool.threshold.amount.toDouble()) /
                        (nextPool.threshold.amount.toDouble() - currentPool.threshold.amount.toDouble())
                (currentPool?.level?.ranking ?: 0) > PrizeLevel.Silver.ranking -> 1.0
                else -> 0.0
            }
            // The Gold level is open-ended, so its upper bound comes from the next draw's highest
            // Platinum threshold or, when that draw has none, from the configuration's full-boost
            // points.
            PrizeLevel.Gold -> {
                // The gold level runs up to the platinum threshold of the next prize draw, or to the full boost
                val maxXp = nextZenreRix?.poolsForLevel(PrizeLevel.Platinum, true)
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { platinumPools -> platinumPools.map { it.threshold.amount }.maxOrNull()?.toDouble() }
                    ?: configuration.fullBoostXp().toDouble()
                // For example, with a Gold threshold of 600, a bound of 1000 and a score of 800,
                // progress is (800-600)/(1000-600) = 0.5; results are clamped to the range 0 to 1.
                if (currentPool != null && currentPool.level == PrizeLevel.Gold) {
                    val goldThreshold = currentPool.threshold.amount.toDouble()
                    // A bound at or below the Gold threshold counts as complete, which also keeps
                    // the division below from having a zero or negative denominator.
                    if (goldThreshold >= maxXp) {
                        1.0
                    } else {
                        ((score - goldThreshold) / (maxXp - goldThreshold)).coerceIn(0.0, 1.0)
                    }
                } else {
                    0.0
                }
            }
            // Platinum has no item on this screen and is rejected with an exception.
            PrizeLevel.Platinum -> error("Invalid prize level specified: $prizeLevel")
        }
    }

    /**
     * Run by the swipe gesture and by the placeholder's retry callback; it asks both view models
     * for new data, and the observers then redraw.
     */
    fun refreshData() {
        navigationViewModel.refresh()
        tasksViewModel.refresh()
    }

    /**
     * Decides what the placeholder shows. The configuration and the optional prize draws form the
     * content state, and that is combined with the screen's own loaded flag.
     */
    fun updatePlaceholder() {
        var configurationResource = configurationHolder.configurationState.resourceOrIdle()
        // A configuration error that still carries data counts as success, so stale data keeps the
        // content visible.
        if (configurationResource is Resource.Error) {
            val data = configurationResource.data
            if (data != null) {
                configurationResource = Resource.Success(data)
            }
        }
        // Prize draws are optional: loading and errors still count as loaded
        val prizeDrawsResource = navigationViewModel.prizeDrawsStatus.resourceOrIdle()
        // Prize draws are wrapped in Optional so that missing data still counts as present.
        // Loading and error both become success, so they never block the content, while idle and
        // stale keep their state.
        val optionalPrizeDraws = when (prizeDrawsResource) {
            is Resource.Idle -> Resource.Idle(Optional(prizeDrawsResource.data))
            is Resource.Loading -> Resource.Success(Optional(prizeDrawsResource.data))
            is Resource.Stale -> Resource.Stale(Optional(prizeDrawsResource.data))
            is Resource.Error, is Resource.Success -> Resource.Success(Optional(prizeDrawsResource.data))
        }
        // Until updateUIAction has finished once, this state is loading and holds the placeholder
        // in its loading state.
        val loadedState: Resource<Unit> = if (isDataLoaded) Resource.Success(Unit) else Resource.Loading(null)
        val contentState = zip(configurationResource, optionalPrizeDraws) { _, _ -> }
        val placeholderState = zip(contentState, loadedState) { _, _ -> }
        viewPlaceholder.render(placeholderState, swipeRefreshLayout = binding.swipeRefresh)
    }

    // Combines two resources: an error wins, then loading; success only when both succeeded
    private inline fun <A, B, R> zip(
        first: Resource<A>,
        second: Resource<B>,
        transform: (A, B) -> R,
    ): Resource<R> {
        val firstData = first.data
        val secondData = second.data
        val data = if (firstData != null && secondData != null) transform(firstData, secondData) else null
        return when {
            first is Resource.Error -> Resource.Error(data, first.error)
            second is Resource.Error -> Resource.Error(data, second.error)
            // Only when both sides succeeded is the combined data required to be present.
            first is Resource.Success && second is Resource.Success -> Resource.Success(data!!)
            first is Resource.Loading || second is Resource.Loading -> Resource.Loading(data)
            first is Resource.Stale && second is Resource.Stale -> Resource.Stale(data)
            else -> Resource.Idle(data)
        }
    }

    /**
     * Inner, so it can reach the fragment's stringRepository to format the countdown. The
     * countdown length is the time from construction to the draw's timestamp.
     */
    inner class ZenreRixCountDownTimer(
        private val zenreRixTimestamp: Timestamp,
        private val textView: CommonText,
    ) : CountDownTimer(
        zenreRixTimestamp.minus(Timestamp()).inWholeMilliseconds,
        TICK_INTERVAL.inWholeMilliseconds,
    ) {

        /**
         * The final text is formatted against a time one second ahead of now, so it is computed
         * for a moment already past the end of the countdown rather than for the last tick.
         */
        override fun onFinish() {
            textView.text = formatCountdown(stringRepository, zenreRixTimestamp, Timestamp().plus(1.seconds), true)
        }

        /**
         * Each tick formats against the current time instead of millisUntilFinished, so the text
         * follows the clock even when ticks are delayed.
         */
        override fun onTick(millisUntilFinished: Long) {
            textView.text = formatCountdown(stringRepository, zenreRixTimestamp, Timestamp(), true)
        }
    }
}
