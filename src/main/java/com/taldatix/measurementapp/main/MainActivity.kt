/*
 * Runs the app's main screen: a bottom navigation bar driven by a NavController, and a top toolbar
 * that shows one reward counter per configured section next to a measurement on/off button.
 * onCreate inflates the layout, hands the activity to a MainCoordinatorImpl, builds the counter
 * views and then observes RewardViewModel LiveData to redraw the counters and the button, toggle
 * the navigation-bar blocker and report errors. MainCoordinator calls are delegated to that
 * coordinator, and handle() turns incoming links into coordinator calls. The selected bottom item
 * id goes into the instance-state bundle and is restored through setupNavigation. On first
 * creation setupNavigation runs from onCreate instead. Last shown amounts live in a TabState
 * ViewModel, so a counter animates only when its value really changes.
 */
package com.taldatix.measurementapp.main

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import app.attribution.ProviderState
import app.attribution.TabSource
import app.activity.BaseActivity
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.VerificationType
import com.taldatix.measurementapp.common.view.MeasurementNavigationButton
import com.taldatix.measurementapp.onboarding.AppOnboardingActivity
import com.taldatix.measurementkit.model.gamification.SurveyOpportunityTask
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import com.taldatix.measurementkit.model.links.SettingsPage
import com.taldatix.measurementkit.model.measurement.MeasurementState
import app.task.TaskItem
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.ui.binding.AppBarBinding
import app.ui.binding.MainBinding
import app.actions.DashboardLink
import app.actions.QualificationsAction
import app.actions.TourAction
import app.actions.Linkable
import app.actions.MeasurementInfoAction
import app.actions.MeasurementStatusAction
import app.actions.ZenreRixAction
import app.actions.ProfileAction
import app.actions.SettingsAction
import app.actions.ShopAction
import app.actions.ShowAlertLink
import app.actions.SurveyOpportunityLink
import app.actions.SurveyCompletion
import app.actions.TreesAction
import app.actions.SettingsVerifyEmailLink
import app.lifecycle.util.dialogActions
import app.lifecycle.util.dpToPx
import app.lifecycle.util.getScreenWidthDp
import app.lifecycle.util.resolveIcon
import app.lambdas.SettingsAccountItem
import support.links.ActivityLinkHandler
import support.links.ApplicationLinkRegistry
import support.links.LinkRegistration
import support.links.LinkResult
import app.measurement.tasks.StringKey
import app.resource.LifecycleToken
import app.resource.currentValue
import app.factory.ShowcaseTheme
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.gamification.DescriptionStyle
import app.gamification.reward.RewardAmount
import dialog.CallingCodeListener
import dialog.DialogFactory
import dialog.StyleSheet
import app.prompt.setStatusBarColor
import app.measurement.viewmodel.RewardViewModel
import androidx.core.view.updateLayoutParams
import app.ui2.AnimatedImageView
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.measurement.viewmodel.NavigationData
import app.measurement.viewmodel.BalanceData
import com.taldatix.measurementkit.model.gamification.ScoreKey
import app.measurement.viewmodel.navigationData
import app.measurement.viewmodel.navigationBarBlocked
import app.measurement.viewmodel.measurementFlags

/**
 * MainCoordinator members that are not overridden here go to mainCoordinator. onCreate sets its
 * activity and attaches it before any of the activity's own listeners can ask it to open a tab.
 */
class MainActivity(
    private val mainCoordinator: MainCoordinatorImpl = MainCoordinatorImpl()
) : BaseActivity(),
    MainCoordinator by mainCoordinator {

    /**
     * Assigned in onCreate. The bottomNavigationView and navigationToolbarContainer getters read
     * it, so touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: MainBinding

    /** The coordinator this activity delegates its MainCoordinator calls to. */
    internal val coordinator: MainCoordinatorImpl get() = mainCoordinator

    /**
     * Resolved once on first use, without synchronization. fragmentFor(tab).first gives the bottom
     * menu item id for a tab, and tabAt(id) maps an id back to a tab.
     */
    internal val navGraphProvider: TabSource by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.APP_RESOURCE_PROVIDER)
    }
    private val errorHandler by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.ERROR_HANDLER)
    }
    /**
     * Koin view model under the NAVIGATION_VIEW_MODEL qualifier. It is the source of the
     * navigationData, measurementState, navigationBarBlocked, errors and measurementFlags streams
     * observed in onCreate.
     */
    private val mainViewModel: RewardViewModel by viewModel(qualifier = CommonDependency.NAVIGATION_VIEW_MODEL)
    /**
     * Its scheduleForOwner(this) result is what navBarBlockerToken holds while the bar is blocked.
     */
    private val screen by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.NAVBAR_UPDATES_BLOCKER)
    }
    /**
     * Gets a section's animationSound through onCallingCodeChanged when that section's amount
     * rises.
     */
    private val sounds: CallingCodeListener by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.SOUND_PLAYER)
    }
    /**
     * sections decides which counters exist and their left-to-right order. items lists the tabs
     * whose destinations are offered deep links in setupNavigation.
     */
    private val navigationTabs: ProviderState by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.FEATURES_CONFIGURATION)
    }
    private val dialogPresenter: DialogFactory by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.DIALOG_PRESENTER)
    }
    private val styleSheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val linkHandler: ApplicationLinkRegistry by inject(CommonDependency.APPLICATION_LINK_REGISTRY, LazyThreadSafetyMode.NONE)
    /**
     * Holds the token from screen.scheduleForOwner() while the view model reports the bar as
     * blocked. It is set to null once unblocked; a replaced token is removed.
     */
    private var navBarBlockerToken: LifecycleToken? = null
        set(value) {
            field?.remove()
            field = value
        }

    val bottomNavigationView: BottomNavigationView
        get() = binding.bottomNavView
    /**
     * Filled once in onCreate from navigationTabs.sections. updateNavigationData skips any section
     * that has no view here.
     */
    private val tabViews = mutableMapOf<ShowcaseTheme, AnimatedImageView>()
    /**
     * Obtained through viewModels(), so it outlives configuration changes; onCreate still clears
     * its amounts.
     */
    val tabStates: TabState by viewModels()

    /**
     * Last amount drawn for each counter. null means nothing has been drawn since creation, so the
     * next value is shown without animation or sound.
     */
    class TabState : ViewModel() {
        val xpTab = TabSelection()
        val currencyTab = TabSelection()
        val treeTab = TabSelection()

        class TabSelection(
            var amount: Decimal? = null
        )
    }

    val navigationToolbarContainer: AppBarBinding
        get() = binding.navigationToolbarContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before anything reads bottomNavigationView or
        // navigationToolbarContainer.
        val binding = MainBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        val statusBarColor = styleSheet.resolveNormalColor(
            CommonColorKey.NavigationBar
        )
        window.setStatusBarColor(statusBarColor, statusBarColor)

        binding.fragmentContainer.setBackgroundColor(
            styleSheet.resolveNormalColor(CommonColorKey.Background)
        )

        // The coordinator needs the activity before attach and before any tap or link can reach
        // it.
        mainCoordinator.activity = this

        val bottomNavigationView = bottomNavigationView
        // Clearing first keeps inflateMenu from adding the menu items a second time on top of
        // existing ones.
        bottomNavigationView.menu.clear()
        bottomNavigationView.inflateMenu(R.menu.bottom_navigation)
        // On recreation, onRestoreInstanceState calls setupNavigation with the saved id instead.
        if (savedInstanceState == null) {
            setupNavigation(null)
        }
        // The first lambda selects a tab by setting selectedItemId; setupWithNavController then
        // turns that into navigation. currentTab is how the coordinator reads the selection back.
        mainCoordinator.attach(
            this,
            { tab -> this.bottomNavigationView.selectedItemId = navGraphProvider.fragmentFor(tab).first },
            ::currentTab
        )

        // Cleared even though TabState survives recreation, so the first value after every create
        // is drawn plainly.
        tabStates.xpTab.amount = null
        tabStates.currencyTab.amount = null
        tabStates.treeTab.amount = null

        // With no sections no counter is built, tabViews stays empty, the tap-listener loop does
        // nothing and the button keeps its 60 dp width.
        val tabs = navigationTabs.sections
        if (tabs.isNotEmpty()) {
            val navigationToolbar = navigationToolbarContainer
            // associateWith keeps the order of navigationTabs.sections, so the views are added left
            // to right in that order. Width 0 with weight 1 splits the row evenly between them.
            val views = tabs.associateWith { item ->
                val iconView = AnimatedImageView(this)
                iconView.layoutParams = LinearLayoutCompat.LayoutParams(
                    /* width = */ 0,
                    /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT,
                    /* weight = */ 1f
                ).apply {
                    // The spacing token is given in dp and converted to pixels here.
                    marginStart = styleSheet.resolveDimensionSize(CommonDimensionSize.XXXXS).dpToPx()
                }
                iconView.id = item.id
                iconView.animationResource = item.animation
                iconView.image = styleSheet.resolveDefaultStyle(item.image).drawable
                // Alpha 0 hides the animation layer until updateNavigationData plays it for a
                // change.
                iconView.setAnimationAlpha(0f)
                // The same size-and-width rule as the measurement button, so both use one font.
                // For example, 3 sections on a 350 dp screen give HeaderSmall.
                iconView.font = fontFor(tabs.size)
                // Placeholder shown without animation until navigation data arrives.
                iconView.setLabelText("0", false)
                iconView
            }
            tabViews.putAll(views)
            navigationToolbar.dataContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginEnd = resources.getDimensionPixelSize(2131166020)
            }
            views.values.forEach { tabView ->
                navigationToolbar.dataContainer.addView(tabView)
            }
            // Applies a value the view model already holds right away. Because the amounts were
            // just reset, it is drawn without animation.
            mainViewModel.navigationData.currentValue()?.let {
                updateNavigationData(it)
            }
        }
        val navigationToolbar = navigationToolbarContainer
        // Xp opens the Dashboard tab, Currency opens the Shop tab and Tree opens the forest.
        tabViews.forEach { (tab, tabView) ->
            when (tab) {
                ShowcaseTheme.Xp -> tabView.setTapListener {
                    mainCoordinator.openTab(MainNavigator.MainTab.Dashboard)
                }
                ShowcaseTheme.Currency -> tabView.setTapListener {
                    mainCoordinator.openTab(MainNavigator.MainTab.Shop)
                }
                ShowcaseTheme.Tree -> tabView.setTapListener {
                    mainCoordinator.openForest()
                }
            }
        }
        // The measurement button gets narrower on small screens when data items are shown beside it
        var statusWidth = 60
        // Example: 2 sections on a 350 dp screen fails the 340 check and passes the 360 check, so
        // the width is 48 dp. At 420 dp none match and it stays 60 dp.
        if (navigationTabs.sections.size >= 1) {
            if (getScreenWidthDp <= 340f) {
                statusWidth = 44
            } else if (getScreenWidthDp <= 360f) {
                statusWidth = 48
            } else if (getScreenWidthDp <= 400f) {
                statusWidth = 54
            }
        }
        navigationToolbar.measurementStatusView.setWidth(statusWidth.dpToPx())
        val measurementStatusView = navigationToolbar.measurementStatusView
        measurementStatusView.setFont(fontFor(navigationTabs.sections.size))
        measurementStatusView.setOnClickListener {
            mainCoordinator.openTab(MainNavigator.MainTab.LanraLix)
        }

        // Each emission goes through updateNavigationData, which animates only changed amounts.
        mainViewModel.navigationData.observe(this) {
            updateNavigationData(it)
        }

        mainViewModel.measurementState.observe(this) {
            updateMeasurementButton()
        }

        // true takes a new token from the blocker. false or null assigns null, and the setter then
        // removes the current token.
        mainViewModel.navigationBarBlocked.observe(this) { blocked ->
            navBarBlockerToken = if (blocked == true) screen.scheduleForOwner(this) else null
        }

        // Each error goes to the shared handler, with this activity as its context.
        mainViewModel.errors.observe(this) { error ->
            errorHandler.handle(error, this)
        }

        // Draws the button once before any observer delivers, with Disabled as the fallback state.
        updateMeasurementButton()
        navigationToolbarContainer.root.setBackgroundColor(
            styleSheet.resolveNormalColor(CommonColorKey.NavigationBar)
        )
        // A flag change triggers a redraw that still reads only measurementState.
        mainViewModel.measurementFlags.observe(this) {
            updateMeasurementButton()
        }
    }

    /**
     * Picks a header font from the section count and the screen width. Example: 0 sections gives
     * HeaderLarge at any width; 3 sections at 330 dp gives HeaderExtraSmall; at 380 dp
     * HeaderMedium; at 410 dp HeaderLarge.
     */
    private fun fontFor(size: Int) = when {
        size < 1 -> CommonFontKey.HeaderLarge
        getScreenWidthDp <= 340f -> CommonFontKey.HeaderExtraSmall
        getScreenWidthDp <= 360f -> CommonFontKey.HeaderSmall
        getScreenWidthDp <= 400f -> CommonFontKey.HeaderMedium
        else -> CommonFontKey.HeaderLarge
    }

    /**
     * Runs after onCreate when there is saved state, and builds the nav graph with the saved
     * selection. Bundle.getInt gives 0 when the key is absent.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavigation(savedInstanceState.getInt(SELECTED_ITEM_ID_KEY))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the class-qualified key that onRestoreInstanceState reads back.
        outState.putInt(SELECTED_ITEM_ID_KEY, bottomNavigationView.selectedItemId)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // The persistable variant stores the same selection in the ordinary bundle under the same
        // key.
        val selectedItemId = bottomNavigationView.selectedItemId
        outState.putInt(SELECTED_ITEM_ID_KEY, selectedItemId)
    }

    override fun runtime(): NavController {
        // Hands out the coordinator's NavController.
        return mainCoordinator.navController
    }

    override fun showOnboardingIfNeeded() {
        // Starts onboarding on top of this activity, which keeps running underneath.
        if (settings.shouldShowOnboarding) {
            startActivity(Intent(this, AppOnboardingActivity::class.java))
        }
    }

    fun currentTab(coordinator: MainCoordinator): MainNavigator.MainTab {
        // Maps the selected menu item to a tab. An id with no tab throws IllegalStateException
        // through error().
        return navGraphProvider.tabAt(bottomNavigationView.selectedItemId)
            ?: error("Unexpected selected item id ${bottomNavigationView.selectedItemId}")
    }

    private fun setupNavigation(selectedItemId: Int?) {
        with(bottomNavigationView) {
            // ColorStateList takes the first matching state set, so the selected state must come
            // first. Selected icons get Primary and all others get TextOnSurface.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
            )
            val colors = intArrayOf(
                styleSheet.resolveNormalColor(CommonColorKey.Primary),
                styleSheet.resolveNormalColor(CommonColorKey.TextOnSurface)
            )
            setBackgroundColor(styleSheet.resolveNormalColor(CommonColorKey.NavigationBar))
            itemIconTintList = ColorStateList(states, colors)

            // The cast throws ClassCastException if the container holds any other fragment type.
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
            val navController = navHostFragment.navController

            // The graph is inflated and set with no start arguments before the bar is bound, so
            // item ids can map to graph destinations.
            val navGraph = navController.navInflater.inflate(R.xml.mobile_navigation)
            navController.setGraph(navGraph, null)

            // Selecting an item now navigates to the destination that has the same id.
            setupWithNavController(navController)

            // For each destination of navigationTabs.items, the launch intent is offered to
            // handleDeepLink. When it is handled and that item is not yet selected, the item is
            // selected.
            intent?.let { intent ->
                val destinationIdentifiers = navigationTabs.items.map {
                    navGraphProvider.fragmentFor(it).first
                }
                destinationIdentifiers.forEach { destinationId ->
                    if (navController.handleDeepLink(intent) && this.selectedItemId != destinationId) {
                        this.selectedItemId = destinationId
                    }
                }
            }
            // Whatever the deep link loop selected, the final selection is the restored id or, on
            // first creation, the dashboard item (the menu's first).
            if (selectedItemId != null) {
                this.selectedItemId = selectedItemId
            } else {
                this.selectedItemId = R.id.nav_dashboard
            }
        }
    }

    /** Shows [balance] in the top bar; the coins keep the currency of the amounts already shown. */
    fun showBalance(balance: BalanceData) {
        // Without navigation data on screen there is no currency to reuse, so nothing changes.
        val shown = mainViewModel.navigationData.currentValue() ?: return
        // Updates only the counters and tabStates; the view model's value stays as it was, so the
        // next navigationData emission replaces these amounts.
        updateNavigationData(
            NavigationData(
                xp = RewardAmount(ScoreKey.TotalExperiencePoints.toScore(), balance.amount),
                currency = RewardAmount(shown.currency.rewardable, balance.balance),
                tree = RewardAmount(ScoreKey.TreeScore.toScore(), balance.treeAmount),
            )
        )
    }

    /**
     * null data leaves every counter untouched.
     */
    private fun updateNavigationData(data: NavigationData?) {
        if (data == null) {
            return
        }
        // Walks sections, not tabViews, so the update order follows the configured order.
        for (item in navigationTabs.sections) {
            val tabView = tabViews[item] ?: continue
            // Pairs each section's TabSelection with the matching amount from data; the three
            // branches cover Xp, Currency and Tree.
            val (selection, display) = when (item) {
                ShowcaseTheme.Xp -> tabStates.xpTab to data.xp
                ShowcaseTheme.Currency -> tabStates.currencyTab to data.currency
                ShowcaseTheme.Tree -> tabStates.treeTab to data.tree
            }
            val newAmount = display.amount
            val changed = newAmount != selection.amount
            val previousAmount = selection.amount
            selection.amount = newAmount
            // Animate only real changes, not the first value after the screen was (re)created
            if (changed && previousAmount != null) {
                // Plays the section's animation only when it has one, and resets the alpha first.
                if (item.animation != null) {
                    tabView.setAnimationAlpha(0f)
                    tabView.binding.lottie.playAnimation()
                }
                tabView.setLabelText(RewardAmount.format(display, DescriptionStyle.Medium), true)
                val sound = item.animationSound
                if (sound != null) {
                    // Sound plays only on an increase. Example: 10 to 15 plays it; 15 to 10
                    // animates the label but stays silent.
                    if (previousAmount.compareTo(newAmount) < 0) {
                        sounds.onCallingCodeChanged(sound)
                    }
                }
                // Skips the plain, unanimated label update below.
                continue
            }
            // Reached on the first value after creation or when the amount is unchanged, so the
            // label is set without animation.
            tabView.setLabelText(RewardAmount.format(display, DescriptionStyle.Medium), false)
        }
    }

    /** Redraws the measurement button after the measurement state changed. */
    internal fun onMeasurementStateChanged() = updateMeasurementButton()

    private fun updateMeasurementButton() {
        // A missing state counts as Disabled, so the button then reads as off.
        val stateKit = mainViewModel.measurementState.currentValue() ?: MeasurementState.Disabled(emptySet())
        // Only MeasurementState.On counts as on. Every other state, including Disabled, shows as
        // off.
        val state = if (stateKit is MeasurementState.On) {
            MeasurementNavigationButton.MeasurementState.MeasurementOn
        } else {
            MeasurementNavigationButton.MeasurementState.MeasurementOff
        }
        val navButton = navigationToolbarContainer.measurementStatusView
        // Clickable and visible are set on every redraw, whatever the state.
        navButton.isClickable = true
        navButton.visibility = View.VISIBLE
        // The title comes from the string table for the chosen state, and setState then restyles
        // the button to match.
        navButton.text = when (state) {
            MeasurementNavigationButton.MeasurementState.MeasurementOff -> strings.format(StringKey.MEDIA_MONITORING_OFF_TITLE)
            MeasurementNavigationButton.MeasurementState.MeasurementOn -> strings.format(StringKey.MEDIA_MONITORING_ON_TITLE)
        }
        navButton.setState(state)
    }

    /**
     * Every handled link completes synchronously. Link types without a branch go to super.handle.
     */
    override fun handle(context: Context, link: Linkable, completion: () -> Unit): LinkResult {
        when (link) {
            is TourAction -> {
                mainCoordinator.startTour()
                return LinkResult.Sync
            }
            is DashboardLink -> {
                mainCoordinator.openTab(MainNavigator.MainTab.Dashboard)
                return LinkResult.Sync
            }
            is ProfileAction -> {
                mainCoordinator.openTab(MainNavigator.MainTab.Profile)
                return LinkResult.Sync
            }
            is ShopAction -> {
                mainCoordinator.openTab(MainNavigator.MainTab.Shop)
                return LinkResult.Sync
            }
            is MeasurementStatusAction -> {
                // The status is shown only in the callback, after the LanraLix tab is open.
                mainCoordinator.openTab(MainNavigator.MainTab.LanraLix) {
                    mainCoordinator.showMeasurementStatus(link)
                }
                return LinkResult.Sync
            }
            is QualificationsAction -> {
                // showInProfile picks the target. In the profile the section gets the step
                // filters; on the dashboard only its identifier is passed.
                if (link.showInProfile) {
                    mainCoordinator.showProfileSection(
                        link.sectionIdentifier,
                        link.enabledSteps,
                        link.hideCompletedSteps
                    )
                } else {
                    mainCoordinator.showDashboardSection(link.sectionIdentifier)
                }
                return LinkResult.Sync
            }
            is SurveyOpportunityLink -> {
                // The task is built from the link's identifier and loi plus three fixed flags,
                // then turned into a display item by TaskItemFactory.
                val status = SurveyOpportunityTask(
                    LiteralKey(link.taskIdentifier),
                    link.loi,
                    false,
                    false,
                    true
                )
                // Throws ClassCastException if create returns any other TaskItem subtype for this
                // status.
                val task = TaskItem.TaskItemFactory.create(strings, styleSheet, status) as TaskItem.SurveyTaskItem
                mainCoordinator.showSurveyOpportunity(task)
                return LinkResult.Sync
            }
            is TreesAction -> {
                mainCoordinator.openForest()
                return LinkResult.Sync
            }
            is MeasurementInfoAction -> {
                mainCoordinator.showMeasurementInfoPage(link.page, link.enable)
                return LinkResult.Sync
            }
            is ShowAlertLink -> {
                val presenter = dialogPresenter
                // The icon comes from the style sheet, and the buttons are built from this
                // activity, strings, measurementKit and linkHandler, then passed to the presenter
                // with the link's title, body and cancellable flag.
                val icon = link.resolveIcon(styleSheet)
                val buttons = link.dialogActions(this, strings, measurementKit, linkHandler)
                presenter.createDialog(
                    this,
                    link.title,
                    icon,
                    link.body,
                    link.cancellable,
                    actions = buttons
                )
                return LinkResult.Sync
            }
            is ZenreRixAction -> {
                mainCoordinator.navigateToZenreRix(link.identifier)
                return LinkResult.Sync
            }
            is SurveyCompletion -> {
                // Rebuilds a status response from the link's fields in constructor order, so the
                // coordinator gets the same type it would get from a status request.
                val feedbackStatus = SurveyStatusResponse(
                    LiteralKey(link.identifier),
                    link.status,
                    link.feedbackRequired,
                    link.categoryFinalized,
                    link.error
                )
                mainCoordinator.showSurveyStatus(feedbackStatus)
                return LinkResult.Sync
            }
            is SettingsVerifyEmailLink -> {
                // Switches to the Profile tab first, then opens the profile with an email
                // verification item carrying the link's address and code.
                mainCoordinator.openTab(MainNavigator.MainTab.Profile)
                mainCoordinator.openProfile(
                    SettingsAccountItem(VerificationType.EMAIL, link.emailAddress, link.code)
                )
                return LinkResult.Sync
            }
            is SettingsAction -> {
                mainCoordinator.openTab(MainNavigator.MainTab.Profile)
                // The Profile tab is opened before any settings page. A null page leaves just that
                // tab showing.
                when (link.page) {
                    SettingsPage.Account -> {
                        mainCoordinator.openProfile(null)
                    }
                    SettingsPage.UsageConsent -> {
                        mainCoordinator.showUsageConsent()
                    }
                    SettingsPage.Transactions -> {
                        mainCoordinator.showTransactions()
                    }
                    SettingsPage.Privacy -> {
                        mainCoordinator.showPrivacy()
                    }
                    SettingsPage.Contact -> {
                        mainCoordinator.showContactPage()
                    }
                    SettingsPage.InviteFriend -> {
                        mainCoordinator.showInviteFriend()
                    }
                    SettingsPage.Faq -> {
                        mainCoordinator.showFaq()
                    }
                    SettingsPage.Terms -> {
                        mainCoordinator.showTerms()
                    }
                    SettingsPage.Tour -> {
                        mainCoordinator.startTour()
                    }
                    null -> Unit
                }
                return LinkResult.Sync
            }
            else -> return super.handle(context, link, completion)
        }
    }

    /** The dependency registered under [key]. */
    private inline fun <reified T : Any> requireDependency(key: CommonDependency<T>): T = get(key)

    override fun onBackPressed() {
        // Sets result code 2 before the default back handling, so a caller that started this
        // activity for a result receives that code.
        setResult(2)
        super<BaseActivity>.onBackPressed()
    }

    companion object {
        /**
         * Prefixed with the class's qualified name so it is unlikely to collide with other keys in
         * the same bundle.
         */
        private val SELECTED_ITEM_ID_KEY = "${MainActivity::class.qualifiedName}.selectedItemId"

        /**
         * Registers this activity for each link type; the 14 entries match the 14 type branches in
         * handle(). A link type missing here does not reach this activity through the registry.
         */
        val SUPPORTED_LINKS: List<LinkRegistration> = listOf(
            ActivityLinkHandler(MainActivity::class, SurveyCompletion),
            ActivityLinkHandler(MainActivity::class, SurveyOpportunityLink),
            ActivityLinkHandler(MainActivity::class, QualificationsAction),
            ActivityLinkHandler(MainActivity::class, MeasurementInfoAction),
            ActivityLinkHandler(MainActivity::class, MeasurementStatusAction),
            ActivityLinkHandler(MainActivity::class, DashboardLink),
            ActivityLinkHandler(MainActivity::class, ShopAction),
            ActivityLinkHandler(MainActivity::class, ProfileAction),
            ActivityLinkHandler(MainActivity::class, TourAction),
            ActivityLinkHandler(MainActivity::class, ShowAlertLink),
            ActivityLinkHandler(MainActivity::class, ZenreRixAction),
            ActivityLinkHandler(MainActivity::class, TreesAction),
            ActivityLinkHandler(MainActivity::class, SettingsVerifyEmailLink),
            ActivityLinkHandler(MainActivity::class, SettingsAction)
        )
    }
}
