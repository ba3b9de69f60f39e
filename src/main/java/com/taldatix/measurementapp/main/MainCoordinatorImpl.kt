package com.taldatix.measurementapp.main

import app.callbacks.BirthDateActions
import app.callbacks.ModifyEmailCallbacks
import app.callbacks.ModifyPhoneNumberCallbacks
import app.callbacks.SettingsAccountListener
import app.callbacks.SettingsDetailsView
import app.callbacks.SocialChannelsActions
import app.measurement.viewmodel.RewardViewModel
import app.referral.FriendReferralCallbacks
import app.referral.FriendReferralTermsCallbacks
import app.ui.settings.SettingsNavigator
import app.ui.settings.UsageConsentCallbacks
import org.koin.androidx.viewmodel.ext.android.getViewModel
import action.ActionCallbacks
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.action.ZenreRixWinnersScreen
import app.actions.MeasurementStatusAction
import app.api.PageCursor
import app.attribution.TabSource
import app.callbacks.SettingsItem
import app.callbacks.SettingsItem2
import app.callbacks4.Removable
import app.configuration.PersistentStorageMessage
import app.dashboard.ActionToPrizeWinnersArgs
import app.dashboard.DashboardAction
import app.dashboard.DashboardCoordinatorImpl
import app.dashboard.DashboardNavigator
import app.dashboard.LockedTaskNavigator
import app.dashboard.DeferredActionRunner
import app.factory.openUsageConsentSettings
import app.factory.promptForRating
import app.lambdas.ProfileCoordinatorImpl
import app.lambdas.ProfileHomeCallbacks
import app.lambdas.SettingsAccountItem
import app.lanralix.ui.LanraLixNavigation
import app.lanralix.ui.LanraLixNavigator
import app.lanralix.ui.NavigationEvent
import app.lifecycle.util.launchWhenStateAtLeast
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.ConfigurationHolder
import app.navigation2.NavigationCoordinator
import app.navigation2.NavigationCoordinator2
import app.prompt.PopupActionListener
import app.prompt.VerificationCodeCallbacks
import app.prompt.BooleanCallback
import app.prompt.DelegateFragment
import app.prompt.findTopVisibleFragment
import app.resource.Resource
import app.shop.ShopItemDetailsCallbacks
import app.shop.ShopNavigationFragment
import app.shop.ShopRouter
import app.task.TaskItem
import app.ui.wallet.TransactionsView
import app.ui2.FragmentVisibilityCallback
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.onboarding.AppOnboardingActivity
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.gamification.StaticTaskType
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import com.taldatix.measurementkit.module.provider.PersistentStorage
import config.disclaimerValidity
import dialog.ActivityHook
import gashapon.GashaponListener
import gashapon.GashaponPrizeListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.lanvibex.model.core.Timestamp
import reminder.ReminderRequest
import reminder.ReminderType
import reminder.ReminderTypeProvider
import ui.expandable.PlaybookListener
import wizard.popup.WizardListener
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * The hub of the logged-in app. It takes the main navigation (tabs, deep links, user tasks) and
 * the requests of the screens the activity hosts, and passes each on to the coordinator of the
 * tab it belongs to: [dashboardCoordinator], [profileCoordinator], [shopCoordinator] or
 * [navigationCoordinator] (the LanraLix tab). Screens shared by the tabs (web pages, measurement info, my forest, points
 * accelerators) go to the coordinator of the tab that is shown.
 *
 * The activity sets [activity] in onCreate and then calls [attach]; nothing here may be used
 * before that.
 */
class MainCoordinatorImpl(
    val navigator: MainNavigator = MainNavigator(),
    val dashboardCoordinator: DashboardCoordinatorImpl = DashboardCoordinatorImpl(),
    val profileCoordinator: ProfileCoordinatorImpl = ProfileCoordinatorImpl(),
    val navigationCoordinator: LanraLixNavigator = LanraLixNavigator(),
    val shopCoordinator: ShopNavigationFragment = ShopNavigationFragment(),
) : MainCoordinator,
    NavigationCoordinator by routed<NavigationCoordinator>({
        coordinatorOf(navigator.currentTab(), dashboardCoordinator, profileCoordinator, navigationCoordinator, shopCoordinator)
    }),
    WizardListener by routed<WizardListener>({
        if (navigator.currentTab() == MainNavigator.MainTab.Profile) profileCoordinator else dashboardCoordinator
    }),
    PopupActionListener by routed<PopupActionListener>({
        if (navigator.currentTab() == MainNavigator.MainTab.Profile) profileCoordinator else dashboardCoordinator
    }),
    // The code check of a purchase runs in the shop tab; every other code check (e-mail, phone
    // number) in the profile's settings.
    VerificationCodeCallbacks by routed<VerificationCodeCallbacks>({
        if (navigator.currentTab() == MainNavigator.MainTab.Shop) shopCoordinator else profileCoordinator
    }),
    LanraLixNavigation by navigationCoordinator,
    ProfileHomeCallbacks by profileCoordinator,
    SettingsDetailsView by profileCoordinator,
    SettingsAccountListener by profileCoordinator,
    BirthDateActions by profileCoordinator,
    ModifyEmailCallbacks by profileCoordinator,
    ModifyPhoneNumberCallbacks by profileCoordinator,
    SocialChannelsActions by profileCoordinator,
    SettingsNavigator by profileCoordinator,
    UsageConsentCallbacks by profileCoordinator,
    FriendReferralCallbacks by profileCoordinator,
    FriendReferralTermsCallbacks by profileCoordinator,
    ZenreRixWinnersScreen by dashboardCoordinator,
    DashboardNavigator by dashboardCoordinator,
    LockedTaskNavigator by dashboardCoordinator,
    ActionCallbacks by dashboardCoordinator,
    GashaponListener by dashboardCoordinator,
    GashaponPrizeListener by dashboardCoordinator,
    PlaybookListener by dashboardCoordinator,
    ShopRouter by shopCoordinator,
    ShopItemDetailsCallbacks by shopCoordinator,
    TransactionsView by shopCoordinator,
    KoinComponent {

    /**
     * State kept across the activity's recreation: the key of the last reminder answered, and
     * work that has to outlive a configuration change.
     */
    class MainViewModel(private val handle: SavedStateHandle) : ViewModel(), KoinComponent {

        private val configurationContainer: ConfigurationHolder by inject(
            CommonDependency.CONFIGURATION_CONTAINER,
            LazyThreadSafetyMode.NONE
        )

        /**
         * The identifier of the reminder the user answered last. Kept in the saved state, so a
         * reminder handed to the recreated screen again is not offered twice.
         */
        var requestedKey: String?
            get() = handle[REQUESTED_KEY]
            set(value) {
                handle[REQUESTED_KEY] = value
            }

        /**
         * Runs [block] in the view model's scope, so it is not cancelled when the activity is
         * recreated.
         */
        fun execute(block: suspend () -> Unit): Job = viewModelScope.launch { block() }

        /**
         * Fetches the app's configuration again; the one loaded so far stays until the new one
         * arrives.
         */
        fun refresh() {
            configurationContainer.refreshConfiguration()
        }

        private companion object {
            const val REQUESTED_KEY = "requestedKey"
        }
    }

    //region injectables
    private val configurationContainer: ConfigurationHolder by inject(CommonDependency.CONFIGURATION_CONTAINER, LazyThreadSafetyMode.NONE)
    private val tabSource: TabSource by inject(CommonDependency.APP_RESOURCE_PROVIDER, LazyThreadSafetyMode.NONE)

    /**
     * The measurement feature controller; it gets the activity in [attach] to ask for the
     * permissions of the measurement features.
     */
    val featureFlags: Lazy<ActivityHook> = inject(CommonDependency.MEASUREMENT_FEATURE_CONTROLLER, LazyThreadSafetyMode.NONE)
    //endregion

    /**
     * Set by the activity in onCreate, before [attach] and before any screen can call here.
     */
    lateinit var activity: MainActivity

    fun activity(): MainActivity = activity

    /**
     * Throws UninitializedPropertyAccessException before the activity has set itself.
     */
    fun requireActivity(): MainActivity = activity

    override val lifecycleOwner: LifecycleOwner
        get() = activity

    override val settings: PersistentStorage by lazy(LazyThreadSafetyMode.NONE) { provideValue() }

    override val viewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) { provide() }

    /**
     * The controller of the main graph; available once [attach] has run.
     */
    val navController: NavController
        get() = navigator.requireNavController()

    private var selectTab: (MainNavigator.MainTab) -> Unit = {}

    private var reminderSubscription: Removable? = null

    private var attached = false

    /** The tab a switch is under way to, until its screen is resumed. */
    private var switchingTo: MainNavigator.MainTab? = null

    /**
     * Asks the kit for its persistent storage; blocks until the kit answers.
     */
    fun provideValue(): PersistentStorage =
        activity.measurementKit.sendBlocking(PersistentStorageMessage())

    /**
     * The activity's [MainViewModel], created with the activity's saved state on first use.
     */
    fun provide(): MainViewModel =
        ViewModelProvider(
            activity,
            viewModelFactory { initializer { MainViewModel(createSavedStateHandle()) } }
        )[MainViewModel::class.java]

    /**
     * Connects the coordinators to the activity.
     *
     * @param selectTab selects a tab in the bottom navigation
     * @param currentTab the tab that is selected
     */
    fun attach(
        activity: MainActivity,
        selectTab: (MainNavigator.MainTab) -> Unit,
        currentTab: (MainCoordinator) -> MainNavigator.MainTab
    ) {
        this.activity = activity
        this.selectTab = selectTab
        navigator.currentTab = { currentTab(this) }

        val navHostFragment =
            activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val navController = navHostFragment.navController
        navigator.attach(navController)
        coordinators().forEach { it.attachNavController(navController) }

        // Tasks the tabs cannot open themselves come back here.
        dashboardCoordinator.onComplete = { action: DashboardAction ->
            when (action) {
                is DashboardAction.PerformTask -> handleUserTask(action.task)
            }
        }
        navigationCoordinator.onComplete = { event: NavigationEvent ->
            when (event) {
                is NavigationEvent.ShowTask -> handleUserTask(event.task)
            }
        }
        shopCoordinator.onComplete = { event: NavigationEvent ->
            when (event) {
                is NavigationEvent.ShowTask -> handleUserTask(event.task)
            }
        }

        featureFlags.value.attach(activity)

        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> coordinators().forEach { it.onStart() }
                Lifecycle.Event.ON_RESUME -> coordinators().forEach { it.onResumed() }
                Lifecycle.Event.ON_DESTROY -> {
                    reminderSubscription?.remove()
                    reminderSubscription = null
                    navigator.setHandler(null)
                }
                else -> Unit
            }
        })

        // A reminder the kit publishes is handled once the screen is in front.
        reminderSubscription = activity.measurementKit.subscribe(ReminderTypeProvider, true) { request ->
            lifecycleOwner.launchWhenStateAtLeast(Lifecycle.State.RESUMED, block = { handleReminderRequest(request) })
        }

        navigator.setHandler { result ->
            when (result) {
                is MainNavigator.Result.Navigate -> switchTab(result.tab, result.completion)
            }
        }
        attached = true
        dispatchPending()
        showOnboardingIfNeeded()
    }

    /**
     * Carries out the tab requests made before the activity was attached, oldest first.
     */
    fun dispatchPending() {
        navigator.dispatchPending()
    }

    /**
     * For logs.
     */
    fun describeState(): String =
        "MainCoordinatorImpl(attached=$attached, tab=${navigator.currentTab()})"

    private fun coordinators(): List<NavigationCoordinator2<*>> =
        listOf(dashboardCoordinator, profileCoordinator, navigationCoordinator, shopCoordinator)

    private fun currentCoordinator(): NavigationCoordinator2<*> =
        coordinatorOf(navigator.currentTab(), dashboardCoordinator, profileCoordinator, navigationCoordinator, shopCoordinator)

    //region tabs
    /**
     * Shows [tab]; [completion] runs once its screen is in front, at once when the tab is already
     * shown.
     */
    fun openTab(tab: MainNavigator.MainTab, completion: () -> Unit = {}) {
        navigator.navigate(tab, completion)
    }

    private fun switchTab(tab: MainNavigator.MainTab, completion: () -> Unit) {
        val fragmentManager = activity.supportFragmentManager
        val fragmentClass = tabSource.fragmentFor(tab).second
        val whenShown = {
            // Nested fragments are watched too, as the screens sit in the nav host.
            fragmentManager.registerFragmentLifecycleCallbacks(
                FragmentVisibilityCallback(fragmentClass, {
                    if (switchingTo == tab) switchingTo = null
                    completion()
                }, fragmentManager),
                true
            )
        }
        if (navigator.currentTab() == tab) {
            // The tab is selected, but while the switch to it is under way its screen isn't shown yet.
            if (switchingTo == tab) whenShown() else completion()
            return
        }
        val switch = {
            // Registered before the selection changes, so the tab's screen cannot be missed.
            whenShown()
            switchingTo = tab
            selectTab(tab)
        }
        // The screen in front may hold the switch back (or refuse it).
        val topFragment = fragmentManager.findTopVisibleFragment() as? BooleanCallback
        if (topFragment != null) {
            topFragment.observeBoolean { allowed -> if (allowed) switch() }
        } else {
            switch()
        }
    }

    /**
     * The profile tab's home screen, once it is resumed; on a cold start its window may not be
     * shown yet.
     */
    private fun profileHome(): ProfileHomeFragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
            ?.lastOrNull { it is ProfileHomeFragment && it.isResumed && !it.isRemoving } as? ProfileHomeFragment
    //endregion

    //region deep links
    /**
     * Opens the forest of the tab that is shown.
     */
    fun openForest() {
        currentCoordinator().showLoading()
    }

    /**
     * Shows the measurement status in the LanraLix tab; when the link asks for it, measurement is
     * turned on as well.
     */
    fun showMeasurementStatus(link: MeasurementStatusAction) {
        if (link.enable) {
            navigationCoordinator.setResultListener { }
        }
    }

    /**
     * Opens a qualification section in the profile tab, after the disclaimer when one is due.
     */
    fun showProfileSection(sectionIdentifier: String, memberships: Set<String>?, shouldQualifyBasedOnRequirements: Boolean) {
        openTab(MainNavigator.MainTab.Profile) {
            profileCoordinator.showDisclaimer(sectionIdentifier, memberships, shouldQualifyBasedOnRequirements)
        }
    }

    /**
     * Opens a qualification section in the dashboard. The survey disclaimer is shown first when
     * it was not accepted within its validity; the section opens only once it is.
     */
    fun showDashboardSection(sectionIdentifier: String) {
        openTab(MainNavigator.MainTab.Dashboard) {
            val runner = DeferredActionRunner(dashboardCoordinator, sectionIdentifier)
            val accepted = settings.lastSurveyDisclaimerAcceptedTimestamp
            if (accepted != null && Timestamp().minus(accepted) <= disclaimerValidity) {
                runner.invoke()
            } else {
                dashboardCoordinator.showDisclaimer { runner.invoke() }
            }
        }
    }

    /**
     * Offers the survey in the dashboard: a locked or unavailable survey shows why instead.
     */
    fun showSurveyOpportunity(task: TaskItem.SurveyTaskItem) {
        openTab(MainNavigator.MainTab.Dashboard) {
            dashboardCoordinator.showUserTaskDialog(task)
        }
    }

    /**
     * Shows the measurement info page in the LanraLix tab; [enable] also starts turning
     * measurement on.
     */
    fun showMeasurementInfoPage(page: MeasurementInfoPage, enable: Boolean) {
        openTab(MainNavigator.MainTab.LanraLix) {
            navigationCoordinator.showMeasurementPage(page, enable)
        }
    }

    /**
     * Shows the winners of the prize draw [identifier] in the dashboard.
     */
    fun navigateToZenreRix(identifier: PageCursor) {
        openTab(MainNavigator.MainTab.Dashboard) {
            with(dashboardCoordinator) {
                navController.navigateWithDirection(ActionToPrizeWinnersArgs(identifier.value))
            }
        }
    }

    /**
     * Hands the outcome of a survey to the dashboard, which runs the surveys.
     */
    internal fun showSurveyStatus(status: SurveyStatusResponse) {
        openTab(MainNavigator.MainTab.Dashboard) {
            dashboardCoordinator.handleSurveyResult(status)
        }
    }

    /**
     * Opens the account settings in the profile tab; with a [request] the account screen goes on
     * to verify its code.
     */
    fun openProfile(request: SettingsAccountItem?) {
        openTab(MainNavigator.MainTab.Profile) {
            profileCoordinator.defaultRouteAccount(request)
        }
    }

    fun showUsageConsent() {
        openTab(MainNavigator.MainTab.Profile) {
            profileCoordinator.navigateToUsageConsent(navController)
        }
    }

    fun showPrivacy() {
        openTab(MainNavigator.MainTab.Profile) {
            profileCoordinator.navigateToPrivacyPolicy(navController)
        }
    }

    fun showTerms() {
        openTab(MainNavigator.MainTab.Profile) {
            profileCoordinator.navigateToTerms(navController)
        }
    }

    /**
     * Opens a message to support in the e-mail app.
     */
    fun showContactPage() {
        openTab(MainNavigator.MainTab.Profile) {
            profileCoordinator.navigateBack()
        }
    }

    /**
     * Opens the wallet transactions from the profile tab.
     */
    fun showTransactions() {
        openTab(MainNavigator.MainTab.Profile) {
            profileCoordinator.showDefaultBackRoute()
        }
    }

    fun showInviteFriend() {
        openProfileItem(SettingsItem2.INVITE_FRIEND, StringKey.INVITE_FRIEND_OPTION_TITLE)
    }

    fun showFaq() {
        openProfileItem(SettingsItem2.FAQ, StringKey.FAQ_TITLE)
    }

    /**
     * Opens an item of the profile's settings list as if the user had picked it there.
     */
    private fun openProfileItem(identifier: SettingsItem2, title: StringKey) {
        openTab(MainNavigator.MainTab.Profile) {
            profileHome()?.let { home ->
                observeContent(home, SettingsItem(identifier, activity.strings.format(title), null, null))
            }
        }
    }

    /**
     * Runs the app tour (the onboarding screens) again.
     */
    fun startTour() {
        activity.startActivity(Intent(activity, AppOnboardingActivity::class.java))
    }
    //endregion

    //region tasks and reminders
    /**
     * Opens a user task in the tab that runs it. Surveys run in the dashboard, profile sections
     * in the profile tab, qualification surveys in the dashboard, and the static tasks where
     * they are done: verifications in the account settings, the measurement onboarding in the
     * LanraLix tab.
     */
    fun handleUserTask(task: TaskItem) {
        when (task) {
            is TaskItem.SurveyTaskItem -> openTab(MainNavigator.MainTab.Dashboard) {
                dashboardCoordinator.openUserTask(task)
            }
            is TaskItem.ProfileTaskItem ->
                showProfileSection(task.task.group.identifier.code, null, false)
            is TaskItem.QualificationSurveyTaskItem ->
                showDashboardSection(task.task.group.identifier.code)
            is TaskItem.StaticTaskItem -> when (task.task.type) {
                StaticTaskType.MeasurementOnboarding -> openTab(MainNavigator.MainTab.LanraLix) {
                    // The tab opens the onboarding itself as it shows while measuring is off, the
                    // first time only; it is opened here when the tab did not.
                    if (navController.currentDestination?.id != R.id.measurement_onboarding) {
                        navController.navigate(ActionOnlyNavDirections(R.id.action_to_measurement_onboarding))
                    }
                }
                else -> openProfile(null)
            }
        }
    }

    /**
     * Acts on a reminder the kit published, once per reminder: the rating reminder asks for a
     * store review, the referral reminder opens the invitation, the terms reminder the usage
     * consent settings (where the user decides; the reminder itself grants nothing), and the
     * special prize draw reminder the next special draw.
     */
    suspend fun handleReminderRequest(request: ReminderRequest) {
        if (viewModel.requestedKey == request.identifier.code) {
            return
        }
        when (request.type) {
            ReminderType.Rating -> {
                answerReminder(request, true)
                settings.positiveAppReviewGiven = true
                promptForRating()
            }
            ReminderType.Referral -> {
                answerReminder(request, true)
                settings.referralReminderAccepted = true
                showInviteFriend()
            }
            ReminderType.Terms -> {
                answerReminder(request, false)
                openUsageConsentSettings()
            }
            ReminderType.SpecialZenreRix -> {
                answerReminder(request, true)
                navigateToZenreRix(PageCursor.NextSpecial)
            }
        }
    }

    /**
     * The key is stored before the reminder's completion runs.
     */
    private fun answerReminder(request: ReminderRequest, accepted: Boolean) {
        viewModel.requestedKey = request.identifier.code
        request.completion(accepted)
    }

    /**
     * Calls [observer] with every configuration loaded while the activity lives.
     */
    fun observeConfiguration(observer: (Configuration) -> Any?) {
        configurationContainer.configurationResource.observe(lifecycleOwner) { resource ->
            if (resource is Resource.Success<Configuration>) {
                observer(resource.data)
            }
        }
    }
    //endregion

    //region MainCoordinator
    override fun runtime(): NavController = navController

    override fun showOnboardingIfNeeded() {
        activity.showOnboardingIfNeeded()
    }

    override fun onStateChanged(from: DelegateFragment<*>, event: Lifecycle.Event) {
        currentCoordinator().onStateChanged(from, event)
    }
    //endregion

    //region PollsDelegate
    /** Loads the scores and the balance of the top bar again, which votes raise. */
    override fun refresh() {
        activity.getViewModel<RewardViewModel>(qualifier = CommonDependency.NAVIGATION_VIEW_MODEL).refresh()
    }
    //endregion

}

/**
 * The coordinator of [tab]. The polls tab has none of its own; the dashboard's takes what its
 * screens ask.
 */
private fun coordinatorOf(
    tab: MainNavigator.MainTab,
    dashboard: DashboardCoordinatorImpl,
    profile: ProfileCoordinatorImpl,
    lanraLix: LanraLixNavigator,
    shop: ShopNavigationFragment
): NavigationCoordinator2<*> =
    when (tab) {
        MainNavigator.MainTab.LanraLix -> lanraLix
        MainNavigator.MainTab.Profile -> profile
        MainNavigator.MainTab.Shop -> shop
        MainNavigator.MainTab.Dashboard,
        MainNavigator.MainTab.Polls -> dashboard
    }

/**
 * A [T] that passes every call on to the object [target] gives at the time of the call, so the
 * requests of a screen shared by the tabs reach the coordinator of the tab that is shown.
 */
private inline fun <reified T : Any> routed(noinline target: () -> T): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, arguments ->
        try {
            method.invoke(target(), *(arguments ?: emptyArray()))
        } catch (error: InvocationTargetException) {
            // The target's own exception, not the reflection wrapper.
            throw error.targetException
        }
    } as T
