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
import app.navigation.NavGraphProvider
import appconfig.NavigationTabs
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
import com.taldatix.measurementkit.viewmodel.gamification.UserTask
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.ui.binding.AppBarBinding
import app.ui.binding.MainBinding
import app.actions.DashboardLink
import deeplink.DashboardLinkSync
import app.actions.HomeLink
import app.actions.Linkable
import deeplink.MeasurementInfoLink
import deeplink.MeasurementStatusLink
import app.actions.ZenreRixAction
import deeplink.ProfileLink
import deeplink.RewardsLink
import app.actions.SettingsAction
import deeplink.ShopLink
import app.actions.ShowAlertLink
import app.actions.SurveyOpportunityLink
import deeplink.SurveyStatusLink
import app.actions.TreesAction
import deeplink.VerifyEmailLink
import extensions.dialogActions
import extensions.dpToPx
import extensions.resolveIcon
import extensions.screenWidthDp
import flows.VerificationRequest
import linking.ActivityLinkRegistration
import support.links.LinkRegistration
import support.links.LinkResult
import measurementui.MeasurementStrings
import measurementui.showAlert
import navigation.ObserverTokenDelegate
import app.factory.ShowcaseTheme
import observation.observeIn
import observation.valueOrNull
import org.lanvibex.common.Decimal
import org.lanvibex.common.ObserverToken
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.gamification.AmountSize
import services.DialogPresenter
import services.SoundPlayer
import uisupport.applySystemBarColors
import viewmodel.MainViewModel
import viewmodel.MeasurementStateCommon
import viewmodel.NavigationData
import widget.LinkCompletion
import widget.NavigationDataView
import widget.setOnSafeClickListener
import widget.updateMargins

/**
 * Main tab screen. MainCoordinator calls are delegated to mainCoordinator, which gets this
 * activity in onCreate before any tab is opened.
 */
class MainActivity(
    private val mainCoordinator: MainCoordinatorImpl = MainCoordinatorImpl()
) : BaseActivity(),
    MainCoordinator by mainCoordinator {

    private lateinit var binding: MainBinding

    private val navGraphProvider: NavGraphProvider by lazy(LazyThreadSafetyMode.NONE) {
        resourceProvider(CommonDependency.APP_RESOURCE_PROVIDER)
    }
    private val errorHandler by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.ERROR_HANDLER)
    }
    private val mainViewModel: MainViewModel by dependencyViewModels(CommonDependency.NAVIGATION_VIEW_MODEL)
    private val screen by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.NAVBAR_UPDATES_BLOCKER)
    }
    private val sounds: SoundPlayer by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.SOUND_PLAYER)
    }
    private val navigationTabs: NavigationTabs by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.FEATURES_CONFIGURATION)
    }
    private val dialogPresenter: DialogPresenter by lazy(LazyThreadSafetyMode.NONE) {
        requireDependency(CommonDependency.DIALOG_PRESENTER)
    }
    /**
     * Holds the token from screen.block() while the view model reports the bar as blocked. It is
     * set to null once unblocked.
     */
    private var navBarBlockerToken: ObserverToken? by ObserverTokenDelegate(null)

    val bottomNavigationView: BottomNavigationView
        get() = binding.bottomNavView
    private val tabViews = mutableMapOf<ShowcaseTheme, NavigationDataView>()
    val tabStates: TabState by viewModels()

    class TabState : ViewModel() {
        val xpTab = TabSelection()
        val currencyTab = TabSelection()
        val treeTab = TabSelection()

        // Last amount shown on the tab. Null means nothing has been shown since the last reset in
        // onCreate.
        class TabSelection(
            var amount: Decimal? = null
        )
    }

    val navigationToolbarContainer: AppBarBinding
        get() = binding.navigationToolbarContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MainBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        val statusBarColor = styleSheet.resolveColor(
            CommonColorKey.NavigationBar
        )
        window.applySystemBarColors(statusBarColor, statusBarColor)

        binding.fragmentContainer.setBackgroundColor(
            styleSheet.resolveColor(CommonColorKey.Background)
        )

        // Must be set before attach and before any tab listener can call the coordinator.
        mainCoordinator.activity = this

        val bottomNavigationView = bottomNavigationView
        // The menu is cleared before inflating so recreation never duplicates items.
        bottomNavigationView.menu.clear()
        bottomNavigationView.inflateMenu(R.menu.bottom_navigation)
        // With saved state, onRestoreInstanceState runs after onCreate and calls setupNavigation
        // with the saved tab id. Calling it here as well would build the graph twice.
        if (savedInstanceState == null) {
            setupNavigation(null)
        }
        mainCoordinator.attach(
            this,
            { tab -> this.bottomNavigationView.selectedItemId = navGraphProvider.idFor(tab) },
            ::currentTab
        )

        // TabState outlives the activity, so the amounts are reset here. The first navigationData
        // value after every (re)creation is then treated as the initial one and shown without
        // animation or sound.
        tabStates.xpTab.amount = null
        tabStates.currencyTab.amount = null
        tabStates.treeTab.amount = null

        val tabs = navigationTabs.items
        if (tabs.isNotEmpty()) {
            val navigationToolbar = navigationToolbarContainer
            // associateWith keeps the order of navigationTabs.items, so the views are added left
            // to right in that order. Width 0 with weight 1 splits the row evenly between them.
            val views = tabs.associateWith { item ->
                val iconView = NavigationDataView(this)
                iconView.layoutParams = LinearLayoutCompat.LayoutParams(
                    /* width = */ 0,
                    /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT,
                    /* weight = */ 1f
                ).apply {
                    marginStart = styleSheet.resolveDimensionSize(CommonDimensionSize.XXXXS).dpToPx()
                }
                iconView.id = item.id
                iconView.setAnimationResource(item.animation)
                iconView.setImage(styleSheet.resolveDefaultStyle(item.image).value)
                iconView.setAnimationAlpha(0f)
                iconView.setFont(fontFor(tabs.size))
                // Placeholder until navigation data arrives, shown without animation.
                iconView.setLabelText("0", false)
                iconView
            }
            tabViews.putAll(views)
            navigationToolbar.dataContainer.updateMargins(
                end = resources.getDimensionPixelSize(2131166020)
            )
            views.values.forEach { tabView ->
                navigationToolbar.dataContainer.addView(tabView)
            }
            // Applies the already available value at once. Because the amounts were reset above,
            // it is never animated.
            mainViewModel.navigationData.currentValue()?.let {
                updateNavigationData(it)
            }
        }
        val navigationToolbar = navigationToolbarContainer
        // Empty when no tabs are configured, in which case no tap listeners are set.
        tabViews.forEach { (tab, tabView) ->
            when (tab) {
                ShowcaseTheme.Xp -> tabView.setTapListener {
                    mainCoordinator.openTab(MainCoordinator.MainTab.Dashboard)
                }
                ShowcaseTheme.Currency -> tabView.setTapListener {
                    mainCoordinator.openTab(MainCoordinator.MainTab.Shop)
                }
                ShowcaseTheme.Tree -> tabView.setTapListener {
                    mainCoordinator.openForest()
                }
            }
        }
        // The measurement button gets narrower on small screens when data items are shown beside it
        var statusWidth = 60
        // Narrowing applies only when at least one data item shares the bar. For example, at 350dp
        // the button is 48dp, and above 400dp it stays at 60dp.
        if (navigationTabs.items.size >= 1) {
            if (screenWidthDp() <= 340f) {
                statusWidth = 44
            } else if (screenWidthDp() <= 360f) {
                statusWidth = 48
            } else if (screenWidthDp() <= 400f) {
                statusWidth = 54
            }
        }
        navigationToolbar.measurementStatusView.setWidth(statusWidth.dpToPx())
        val measurementStatusView = navigationToolbar.measurementStatusView
        measurementStatusView.setFont(fontFor(navigationTabs.items.size))
        measurementStatusView.setOnSafeClickListener {
            mainCoordinator.openTab(MainCoordinator.MainTab.LanraLix)
        }

        mainViewModel.navigationData.observeIn(this) {
            updateNavigationData(it)
        }

        mainViewModel.measurementState.observeIn(this) {
            updateMeasurementButton()
        }

        mainViewModel.navigationBarBlocked.observeIn(this) { blocked ->
            navBarBlockerToken = if (blocked == true) screen.block() else null
        }

        mainViewModel.errors.observeIn(this) { error ->
            errorHandler.handle(error)
        }

        updateMeasurementButton()
        navigationToolbarContainer.root.setBackgroundColor(
            styleSheet.resolveColor(CommonColorKey.NavigationBar)
        )
        mainViewModel.measurementFlags.observeIn(this) {
            updateMeasurementButton()
        }
    }

    /**
     * With no data items the header font stays large on any width. At 350dp with two items it is
     * HeaderSmall.
     */
    private fun fontFor(size: Int) = when {
        size < 1 -> CommonFontKey.HeaderLarge
        screenWidthDp() <= 340f -> CommonFontKey.HeaderExtraSmall
        screenWidthDp() <= 360f -> CommonFontKey.HeaderSmall
        screenWidthDp() <= 400f -> CommonFontKey.HeaderMedium
        else -> CommonFontKey.HeaderLarge
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the id written in onSaveInstanceState. Bundle.getInt yields 0 when the key is
        // absent.
        setupNavigation(savedInstanceState.getInt(SELECTED_ITEM_ID_KEY))
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        val selectedItemId = bottomNavigationView.selectedItemId
        outState.putInt(SELECTED_ITEM_ID_KEY, selectedItemId)
    }

    override fun runtime(): NavController {
        return mainCoordinator.navController
    }

    override fun showOnboardingIfNeeded() {
        if (persistentStorage.shouldShowOnboarding) {
            startActivity(Intent(this, AppOnboardingActivity::class.java))
        }
    }

    /**
     * Throws IllegalStateException when the selected item id maps to no tab.
     */
    fun currentTab(coordinator: MainCoordinator): MainCoordinator.MainTab {
        return navGraphProvider.tabFor(bottomNavigationView.selectedItemId)
            ?: error("Unexpected selected item id ${bottomNavigationView.selectedItemId}")
    }

    private fun setupNavigation(selectedItemId: Int?) {
        with(bottomNavigationView) {
            // ColorStateList takes the first matching state. Selected items get Primary and all
            // others get TextOnSurface.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
            )
            val colors = intArrayOf(
                styleSheet.resolveColor(CommonColorKey.Primary),
                styleSheet.resolveColor(CommonColorKey.TextOnSurface)
            )
            setBackgroundColor(styleSheet.resolveColor(CommonColorKey.NavigationBar))
            itemIconTintList = ColorStateList(states, colors)

            // The cast throws if fragmentContainer does not hold a NavHostFragment.
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
            val navController = navHostFragment.navController

            val navGraph = navController.navInflater.inflate(R.xml.mobile_navigation)
            navController.setGraph(navGraph, null)

            setupWithNavController(navController)

            // handleDeepLink is called once per configured tab. Each time it reports the intent as
            // handled, the bottom bar is moved to that tab's id.
            intent?.let { intent ->
                val destinationIdentifiers = navigationTabs.tabs.map {
                    navGraphProvider.idFor(it)
                }
                destinationIdentifiers.forEach { destinationId ->
                    if (navController.handleDeepLink(intent) && this.selectedItemId != destinationId) {
                        this.selectedItemId = destinationId
                    }
                }
            }
            // Whatever the deep link loop selected, the final selection is the restored id or, on
            // first creation, the dashboard item.
            if (selectedItemId != null) {
                this.selectedItemId = selectedItemId
            } else {
                this.selectedItemId = R.id.menu_item_dashboard
            }
        }
    }

    private fun updateNavigationData(data: NavigationData?) {
        if (data == null) {
            return
        }
        // Tabs without a view are skipped, and data for unconfigured tabs is ignored.
        for (item in navigationTabs.items) {
            val tabView = tabViews[item] ?: continue
            val (selection, display) = when (item) {
                ShowcaseTheme.Xp -> tabStates.xpTab to data.xp
                ShowcaseTheme.Currency -> tabStates.currencyTab to data.currency
                ShowcaseTheme.Tree -> tabStates.treeTab to data.tree
            }
            val newAmount = display.amount
            // Tabs whose amount is unchanged, or had no amount yet, fall through to the plain
            // label update below.
            val changed = newAmount != selection.amount
            val previousAmount = selection.amount
            selection.amount = newAmount
            // Animate only real changes, not the first value after the screen was (re)created
            if (changed && previousAmount != null) {
                if (item.animation != null) {
                    // Alpha is reset before replaying so the animation starts from hidden.
                    tabView.setAnimationAlpha(0f)
                    tabView.updateAnimationView { it.playAnimation() }
                }
                tabView.setLabelText(display.withSize(AmountSize.Medium), true)
                val sound = item.sound
                if (sound != null) {
                    // previousAmount is non-null here. The sound plays only when the amount rises:
                    // 10 to 15 plays it, while 15 to 10 animates silently.
                    if (previousAmount.compareTo(newAmount) < 0) {
                        sounds.play(sound)
                    }
                }
                // Skips the non-animated label update, which would otherwise replace the animated
                // one.
                continue
            }
            tabView.setLabelText(display.withSize(AmountSize.Medium), false)
        }
    }

    private fun updateMeasurementButton() {
        // A missing state counts as Disabled. Every state other than On shows as Off.
        val stateKit = mainViewModel.measurementState.valueOrNull() ?: MeasurementState.Disabled()
        val state = if (stateKit is MeasurementState.On) {
            MeasurementStateCommon.On
        } else {
            MeasurementStateCommon.Off
        }
        val navButton = navigationToolbarContainer.measurementStatusView
        // Visibility and clickability are set again on every update, so any earlier change to them
        // is undone.
        navButton.isClickable = true
        navButton.visibility = View.VISIBLE
        navButton.text = when (state) {
            MeasurementStateCommon.Off -> strings.format(MeasurementStrings.OFF_TITLE)
            MeasurementStateCommon.On -> strings.format(MeasurementStrings.ON_TITLE)
        }
        navButton.setState(
            when (state) {
                MeasurementStateCommon.Off -> MeasurementNavigationButton.MeasurementState.MeasurementOff
                MeasurementStateCommon.On -> MeasurementNavigationButton.MeasurementState.MeasurementOn
            }
        )
    }

    /**
     * Every handled link completes synchronously. Link types without a branch, including
     * RewardsLink from the list below, go to super.handleLink.
     */
    override fun handleLink(context: Context, link: Linkable, completion: LinkCompletion): LinkResult {
        when (link) {
            is HomeLink -> {
                mainCoordinator.navigateBack()
                return LinkResult.Sync
            }
            is DashboardLink -> {
                mainCoordinator.openTab(MainCoordinator.MainTab.Dashboard)
                return LinkResult.Sync
            }
            is ProfileLink -> {
                mainCoordinator.openTab(MainCoordinator.MainTab.Profile)
                return LinkResult.Sync
            }
            is ShopLink -> {
                mainCoordinator.openTab(MainCoordinator.MainTab.Shop)
                return LinkResult.Sync
            }
            is MeasurementStatusLink -> {
                // The status is shown only in the callback, after the LanraLix tab is open.
                mainCoordinator.openTab(MainCoordinator.MainTab.LanraLix) {
                    mainCoordinator.showMeasurementStatus(link)
                }
                return LinkResult.Sync
            }
            is DashboardLinkSync -> {
                if (link.isProfileSection) {
                    mainCoordinator.showProfileSection(
                        link.sectionIdentifier,
                        link.set as Set<String>,
                        link.flag
                    )
                } else {
                    mainCoordinator.showDashboardSection(link.sectionIdentifier)
                }
                return LinkResult.Sync
            }
            is SurveyOpportunityLink -> {
                val status = SurveyOpportunityTask(
                    LiteralKey(link.code),
                    link.points,
                    false,
                    false,
                    true
                )
                // Throws ClassCastException if create returns any other UserTask subtype for this
                // status.
                val task = UserTask.create(strings, styleSheet, status) as UserTask.CheckForSurvey
                mainCoordinator.showSurveyOpportunity(task)
                return LinkResult.Sync
            }
            is TreesAction -> {
                mainCoordinator.openForest()
                return LinkResult.Sync
            }
            is MeasurementInfoLink -> {
                mainCoordinator.showMeasurementInfoPage(link.page, link.enable)
                return LinkResult.Sync
            }
            is ShowAlertLink -> {
                val presenter = dialogPresenter
                val icon = link.resolveIcon(styleSheet)
                val buttons = link.dialogActions(this, strings, formatter, linkHandler)
                presenter.showAlert(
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
            is SurveyStatusLink -> {
                val feedbackStatus = SurveyStatusResponse(
                    LiteralKey(link.code),
                    link.status,
                    link.feedbackRequired,
                    link.categoryFinalized,
                    link.error
                )
                mainCoordinator.showSurveyStatus(feedbackStatus)
                return LinkResult.Sync
            }
            is VerifyEmailLink -> {
                // The Profile tab is opened first so the verification screen appears within it.
                mainCoordinator.openTab(MainCoordinator.MainTab.Profile)
                mainCoordinator.openProfile(
                    VerificationRequest(VerificationType.EMAIL, link.emailAddress, link.code)
                )
                return LinkResult.Sync
            }
            is SettingsAction -> {
                // Every settings page first switches to the Profile tab. A null page leaves only
                // that switch.
                mainCoordinator.openTab(MainCoordinator.MainTab.Profile)
                when (link.page) {
                    SettingsPage.Account -> {
                        mainCoordinator.openProfile(null)
                    }
                    SettingsPage.UsageConsent -> {
                        mainCoordinator.showUsageConsent()
                    }
                    SettingsPage.Transactions -> {
                        mainCoordinator.navigateBack()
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
                        mainCoordinator.navigateToHome()
                    }
                    null -> Unit
                }
                return LinkResult.Sync
            }
            else -> return super.handleLink(context, link, completion)
        }
    }

    override fun onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        setResult(2)
        super.onBackPressed()
    }

    companion object {
        /**
         * Prefixed with the class name so it cannot clash with other keys in the saved state
         * bundle.
         */
        private val SELECTED_ITEM_ID_KEY = "${MainActivity::class.qualifiedName}.selectedItemId"

        /**
         * Link types routed to this activity. handleLink decides what each one does.
         */
        val SUPPORTED_LINKS: List<LinkRegistration> = listOf(
            ActivityLinkRegistration(MainActivity::class, SurveyStatusLink),
            ActivityLinkRegistration(MainActivity::class, SurveyOpportunityLink),
            ActivityLinkRegistration(MainActivity::class, DashboardLinkSync),
            ActivityLinkRegistration(MainActivity::class, MeasurementInfoLink),
            ActivityLinkRegistration(MainActivity::class, MeasurementStatusLink),
            ActivityLinkRegistration(MainActivity::class, DashboardLink),
            ActivityLinkRegistration(MainActivity::class, ShopLink),
            ActivityLinkRegistration(MainActivity::class, ProfileLink),
            ActivityLinkRegistration(MainActivity::class, RewardsLink),
            ActivityLinkRegistration(MainActivity::class, HomeLink),
            ActivityLinkRegistration(MainActivity::class, ShowAlertLink),
            ActivityLinkRegistration(MainActivity::class, ZenreRixAction),
            ActivityLinkRegistration(MainActivity::class, TreesAction),
            ActivityLinkRegistration(MainActivity::class, VerifyEmailLink),
            ActivityLinkRegistration(MainActivity::class, SettingsAction)
        )
    }
}
