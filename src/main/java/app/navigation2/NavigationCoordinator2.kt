/*
 * Abstract coordinator that turns callbacks from the onboarding, info, points-accelerator, forest
 * and web-view screens into navigation, dialogs, feature-flag changes and measurement on/off/pause
 * changes. Subclasses supply the routes and how offers and user tasks open. The activity, nav
 * controller, strings, resources and kit come from inherited accessors. Measurement changes follow
 * one path: showPauseOptions, changeFeatureFlag or injectOnboardingWithFlag lead to
 * setResultListener or directly to tryChangeMeasurementState. That call runs once the activity is
 * resumed, sends the update command, waits for the synced event, then reports a Boolean to the
 * caller's completion.
 */
package app.navigation2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.lanralix.MeasurementInfoFragment
import com.taldatix.measurementapp.lanralix.MeasurementOnboardingFragment
import com.taldatix.measurementapp.lanralix.MeasurementOnboardingFragmentDirections
import com.taldatix.measurementapp.lanralix.PointsAcceleratorsFragment
import com.taldatix.measurementapp.treeplanting.MyForestFragment
import com.taldatix.measurementapp.treeplanting.MyForestFragmentDirections
import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag.AdTracking
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag.AppTracking
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag.Location
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag.Microphone
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag.Notification
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import commands.MeasurementStateSyncedEvent
import commands.UpdateMeasurementStateCommand
import coordinator.PlaybookState
import app.measurement.tasks.StringKey
import events.KitReadyEvent
import jobs.KoinJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import logging.Logger
import measurement.ConfiguredResources
import app.measurement.viewmodel.MeasurementMode
import measurement.NavigationViewModel
import app.navigation2.MeasurementStateChange as UpdateMeasurementStateMessage
import app.measurement.viewmodel.toMeasurementMode
import offers.Offer
import org.lanvibex.model.gamification.DescriptionStyle
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import overlays.showToast
import dialog.ActionSheetAction
import dialog.ActionSheetCallback
import dialog.ActionSheetStyle
import dialog.DialogAction
import app.measurement.tasks.DialogBuilder
import dialog.ErrorHandler
import dialog.LifecycleBinder
import dialog.MessageListener
import app.callbacks.ViewCallback
import rewards.Rewardable
import screens.AdTrackingMessage
import screens.SettingsNavigator
import subscriptions.EventSubscription
import subscriptions.subscribe
import app.lifecycle.util.OwnerBoundActions as ConditionableLock
import app.task.TasksViewModel
import dialog.CallingCodeListener
import app.lifecycle.util.launchWhenStateAtLeast
import support.showLinks
import app.measurement.viewmodel.RewardViewModel
import app.task.TaskItem
import app.action.PreviousZenreRixFunction1
import app.prompt.DelegateFragment
import app.prompt.ButtonRole
import app.prompt.WebViewInfoFactory
import app.resource.TermsPage
import util.externalLinks
import util.imageKey
import util.invokeSafely
import util.rewardGroups

/**
 * Most screen callbacks are final overrides, so subclasses change behaviour only through the six
 * abstract members and the few open overrides (onStateChanged and the web-view hooks).
 */
abstract class NavigationCoordinator2<Result>: PlaybookState<Result>(), NavigationCoordinator {

    //region injectables
    private val logger: Logger by inject(CommonDependency.LOGGER, LazyThreadSafetyMode.NONE)
    private val errorHandler: ErrorHandler by inject(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)
    private val presenter: MessageListener by inject(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)
    private val actionSheetPresenter: ActionSheetCallback by inject(CommonDependency.ACTIONSHEET_PRESENTER, LazyThreadSafetyMode.NONE)
    /**
     * Exposed as the Lazy itself rather than a delegated property, so holders decide when, or
     * whether, the sound player gets resolved.
     */
    val soundPlayer: Lazy<CallingCodeListener> = inject(CommonDependency.SOUND_PLAYER, LazyThreadSafetyMode.NONE)
    private val configurationContainer: ConfiguredResources by inject(CommonDependency.CONFIGURATION_CONTAINER, LazyThreadSafetyMode.NONE)
    /**
     * activity() is captured as a Koin parameter at first access, so the dialog stays bound to
     * whichever activity was current then.
     */
    private val loadingDialog: LifecycleBinder by inject(CommonDependency.LOADING_DIALOG, LazyThreadSafetyMode.NONE) { parametersOf(activity()) }
    /**
     * Activity-scoped view model, looked up by qualifier; reading it before an activity is
     * available fails in activity().
     */
    private val dashboardViewModel: TasksViewModel by lazy { activity().getViewModel(qualifier = CommonDependency.DASHBOARD_VIEW_MODEL) }
    private val navigationViewModel: NavigationViewModel by lazy { activity().getViewModel(qualifier = CommonDependency.NAVIGATION_VIEW_MODEL) }
    private val blockerViewModel: ConditionableLock by inject(CommonDependency.NAVBAR_UPDATES_BLOCKER, LazyThreadSafetyMode.NONE)
    //endregion

    lateinit var measurementFlow: KoinJob

    /**
     * Target of showLoading.
     */
    abstract fun defaultRoute(): NavDirections

    /**
     * Target of showDefaultBackRoute.
     */
    abstract fun defaultBackRoute(): NavDirections

    /**
     * Maps an info page to its route; used by showMeasurementPage.
     */
    abstract fun infoPageRoute(page: MeasurementInfoPage): NavDirections

    abstract fun secondaryRoute(): NavDirections

    /**
     * Called from showUserTaskDialog with the task of a locked user task.
     */
    abstract fun openOffer(offer: Offer)

    /**
     * Called from showUserTaskDialog for tasks that are neither blocked surveys nor locked.
     */
    abstract fun openUserTask(task: TaskItem)

    /**
     * Navigates up on the fragment's own NavController, wrapped in invokeSafely; most fragment
     * callbacks here use it to leave the current screen.
     */
    fun hideFragmentLoading(from: Fragment) {
        from.findNavController().invokeSafely { navigateUp() }
    }

    /**
     * Three outcomes: a survey task that cannot be completed gets an info dialog only; any other
     * locked task opens as an offer; everything else opens as a user task. Example: a completable
     * locked survey skips the dialog and goes to openOffer.
     */
    fun showUserTaskDialog(userTask: TaskItem) {
        if (userTask is TaskItem.SurveyTaskItem && !userTask.task.isCompletable) {
            val (icon, body) = when {
                // Locked surveys get the "locked" image and text; unlocked but uncompletable ones
                // get the "unavailable" variants.
                userTask.hasLocks() -> {
                    resources().get(CommonImageKey.PremiumTaskLocked).drawable to strings().get(
                        StringKey.PREMIUM_SURVEY_OPPORTUNITY_DISABLED_POPUP_DESCRIPTION)
                }
                else -> {
                    resources().get(CommonImageKey.PremiumTaskUnavailable).drawable to strings().get(
                        StringKey.PREMIUM_SURVEY_OPPORTUNITY_UNAVAILABLE_POPUP_DESCRIPTION)
                }
            }
            // Only an OK action with no handler is attached, so dismissing the dialog triggers
            // nothing further.
            dialogHost().createDialog(
                activity(),
                strings().get(StringKey.PREMIUM_SURVEY_OPPORTUNITY_TITLE),
                icon,
                body,
                true,
                false,
                listOf(DialogAction(strings().get(StringKey.OK_TITLE), ButtonRole.Positive)))
        } else {
            if (userTask.hasLocks()) {
                openOffer(userTask.task)
            } else {
                openUserTask(userTask)
            }
        }
    }

    final override fun injectOnboarding(from: MeasurementOnboardingFragment) {
        // Leaves the onboarding screen without any state change.
        hideFragmentLoading(from)
    }

    final override fun injectOnboardingWithFlag(from: MeasurementOnboardingFragment,
            microphone: Boolean, identifiable: TaskItem?
    ) {
        // Navigation happens before the dialog or the enable call, so the follow-up shows over the
        // previous screen.
        hideFragmentLoading(from)
        // A locked task wins over the microphone choice: with a locked task, measurement is not
        // enabled here even when microphone is true.
        if (identifiable != null && identifiable.hasLocks()) {
            showUserTaskDialog(identifiable)
        } else if (microphone) {
            // Completion is a no-op, so the result of enabling is only surfaced through
            // errorHandler on failure.
            tryChangeMeasurementState(UpdateMeasurementStateMessage.Enable) {}
        }
    }

    final override fun injectOnboardingWithState(from: MeasurementOnboardingFragment,
            externalUrl: TermsPage
    ) {
        // The lambda receives the loaded configuration; the URL lookup and navigation run in a
        // coroutine on the activity's lifecycleScope.
        showLinks(
            errorHandler,
            loadingDialog,
            activity(),
            { configuration ->
                activity().lifecycleScope.launch {
                    // The page is looked up in the configured external-link map; a missing entry
                    // shows a "page not found" message instead of navigating.
                    val url = configuration.externalLinks()[externalUrl]
                    if (url != null) {
                        // The web-view title comes from the page's own titleKey, so each TermsPage
                        // carries its own title.
                        navController().navigateWithDirection(
                            MeasurementOnboardingFragmentDirections.actionToSimpleWebView(
                                Uri.parse(url), strings().get(externalUrl.titleKey)))
                    } else {
                        presenter.onMessage(strings().get(StringKey.PAGE_NOT_FOUND_DESCRIPTION), activity())
                    }
                }
            },
            configurationContainer
        )

    }

    final override fun hideLoading() {
        // Shows a toast through navigatorView with a SettingsNavigator(0) payload.
        navigatorView().showToast(activity(), SettingsNavigator(0))
    }

    final override fun showError() {
        // Same toast mechanism as hideLoading, with an AdTrackingMessage(0) payload.
        navigatorView().showToast(activity(), AdTrackingMessage(0))
    }

    final override fun toggleMeasurementState(from: MeasurementInfoFragment) {
        // The screen is left after the pause/enable flow completes, whatever the Boolean result.
        showPauseOptions {
            activity().lifecycleScope.launch {
                // Waits 200 ms before navigating up.
                delay(200L)
                // The fragment may have been removed during the flow or the delay; navigating only
                // while it is added keeps findNavController off a detached fragment.
                if (from.isAdded) {
                    hideFragmentLoading(from)
                }
            }
        }
    }

    final override fun injectAccelerators(from: PointsAcceleratorsFragment) {
        hideFragmentLoading(from)
    }

    final override fun injectAcceleratorsWithState(from: PointsAcceleratorsFragment,
            featureFlag: MeasurementStateFeatureFlag, completion: (Boolean) -> Unit
    ) {
        // Enabling needs no confirmation, so it goes straight to changeFeatureFlag.
        changeFeatureFlag(featureFlag, true, completion)
    }

    final override fun injectAcceleratorsWithType(from: PointsAcceleratorsFragment,
            featureFlag: MeasurementStateFeatureFlag, completion: (Boolean) -> Unit
    ) {
        // Disabling asks for confirmation first, except when there is nothing to turn off.
        val measurementState = measurementStateHolder().measurementState
        // Flag already absent, or measurement Off: reports true immediately, with no dialog and no
        // kit call.
        if (!measurementState.featureFlags.contains(featureFlag) || measurementState is MeasurementState.Off) {
            completion(true)
            return
        }
        // Unknown yields a null pair, which skips the dialog below.
        val (titleKey, subtitleKey) = when (featureFlag) {
            Location -> {
                StringKey.MEASUREMENT_FEATURE_LOCATION_RESEARCH_DISABLE_TITLE to
                StringKey.MEASUREMENT_FEATURE_LOCATION_RESEARCH_DISABLE_SUBTITLE
            }
            Microphone -> { // audio
                StringKey.MEASUREMENT_FEATURE_AUDIO_RESEARCH_DISABLE_TITLE to
                StringKey.MEASUREMENT_FEATURE_AUDIO_RESEARCH_DISABLE_SUBTITLE
            }
            AppTracking -> {
                StringKey.MEASUREMENT_FEATURE_APP_RESEARCH_DISABLE_TITLE to
                StringKey.MEASUREMENT_FEATURE_APP_RESEARCH_DISABLE_SUBTITLE
            }
            AdTracking -> {
                StringKey.MEASUREMENT_FEATURE_AD_TRACKING_DISABLE_TITLE to
                StringKey.MEASUREMENT_FEATURE_AD_TRACKING_DISABLE_SUBTITLE
            }
            Notification -> {
                StringKey.MEASUREMENT_FEATURE_NOTIFICATION_DISABLE_TITLE to
                StringKey.MEASUREMENT_FEATURE_NOTIFICATION_DISABLE_SUBTITLE
            }
            MeasurementStateFeatureFlag.Unknown -> {
                null to null
            }
        }
        (
            if (titleKey != null && subtitleKey != null) {
                dialogHost().createDialog(
                    activity(),
                    strings().get(titleKey),
                    resources().get(CommonImageKey.DisableFeatureInfo).drawable,
                    strings().get(subtitleKey),
                    false,
                    actions = listOf(
                        DialogAction(
                            strings().get(StringKey.MEASUREMENT_FEATURE_TURN_OFF_TEXT),
                            ButtonRole.Destructive,
                            { changeFeatureFlag(featureFlag, false, completion) }),
                        DialogAction(
                            strings().get(StringKey.MEASUREMENT_FEATURE_KEEP_ON_TEXT),
                            ButtonRole.Positive,
                            { completion(true) })))
                Unit
            } else null
        ) ?: {
            // Fallback for Unknown: changeFeatureFlag then reports false.
            changeFeatureFlag(featureFlag, false, completion)
        }()
    }

    final override fun injectAcceleratorsWithFlag(from: PointsAcceleratorsFragment,
            featureFlag: MeasurementStateFeatureFlag
    ) {
        // Picks the info image and text per flag; Unknown has neither.
        val (icon, body) = when (featureFlag) {
            Location -> {
                CommonImageKey.LocationFeatureInfo to
                StringKey.MEASUREMENT_FEATURE_LOCATION_RESEARCH_TEXT
            }
            Microphone -> {
                CommonImageKey.MicrophoneFeatureInfo to
                StringKey.MEASUREMENT_FEATURE_AUDIO_RESEARCH_TEXT
            }
            AppTracking -> {
                CommonImageKey.AppTrackingFeatureInfo to
                StringKey.MEASUREMENT_FEATURE_APP_RESEARCH_TEXT
            }
            AdTracking -> {
                CommonImageKey.AdTrackingFeatureInfo to
                StringKey.MEASUREMENT_FEATURE_AD_TRACKING_TEXT
            }
            Notification -> {
                CommonImageKey.NotificationsFeatureInfo to
                StringKey.MEASUREMENT_FEATURE_NOTIFICATION_TEXT
            }
            MeasurementStateFeatureFlag.Unknown -> {
                null to null
            }
        }.let {
            if (it.first != null && it.second != null) {
                // Both keys are non-null in this branch, so the !! cannot throw here.
                resources().get(it.first!!).drawable to strings().get(it.second!!)
            } else null
        } ?: throw IllegalStateException("No information to show about feature")
        // No title and a single acknowledge action without handler: purely informational.
        dialogHost().createDialog(
            activity(),
            null,
            icon,
            body,
            actions = listOf(
                DialogAction(
                    strings().get(StringKey.MEASUREMENT_FEATURE_I_GOT_IT_TEXT),
                    ButtonRole.Positive)))
    }

    /**
     * Sets one feature flag to the enable value and always answers completion exactly once from
     * the branches below, either directly or through the measurement flow.
     */
    fun changeFeatureFlag(flag: MeasurementStateFeatureFlag,
            enable: Boolean,
            completion: (Boolean) -> Unit
    ) {
        val measurementState = measurementStateHolder().measurementState
        when (flag) {
            // These four flags are plain kit toggles: setFeatureFlag is called only when the
            // current set differs from the wanted value. Example: enable=true with Location
            // already present → no kit call, completion(true).
            Location, AppTracking, Notification, AdTracking -> {
                if (enable && !measurementState.featureFlags.contains(flag)
                    || !enable && measurementState.featureFlags.contains(flag)) {
                    measurementKit().setFeatureFlag(flag, enable)
                }
                // Reports true right after the synchronous call, without waiting for any synced
                // event.
                completion(true)
            }
            // The microphone flag is tied to measurement itself: enabling runs the enable flow,
            // disabling turns measurement off.
            Microphone -> {
                if (enable) {
                    // Already On with the microphone flag set → nothing to do.
                    if (measurementState is MeasurementState.On
                        && measurementState.featureFlags.contains(flag)) {
                        completion(true)
                    } else {
                        // May complete false when onboarding is locked (see setResultListener).
                        setResultListener { completion(it) }
                    }
                } else {
                    // Measurement already Off counts as disabled.
                    if (measurementState is MeasurementState.Off) {
                        completion(true)
                    } else {
                        tryChangeMeasurementState(UpdateMeasurementStateMessage.Disable,
                            completion)
                    }
                }
            }
            MeasurementStateFeatureFlag.Unknown -> {
                // Unknown flags cannot be changed and report false.
                completion(false)
            }
        }
    }

    override fun onStateChanged(from: DelegateFragment<*>, event: Lifecycle.Event) {
    }

    final override fun showForest(from: MyForestFragment) {
        // Same link flow as injectOnboardingWithState, but always for the TreePlanting page and
        // tree-planting title.
        showLinks(
            errorHandler,
            loadingDialog,
            activity(),
            { configuration ->
                activity().lifecycleScope.launch {
                    val url = configuration.externalLinks()[TermsPage.TreePlanting]
                    if (url != null) {
                        navController().navigateWithDirection(
                            MyForestFragmentDirections.actionToSimpleWebView(
                                Uri.parse(url), strings().get(StringKey.TREE_PLANTING_TITLE)))
                    } else {
                        presenter.onMessage(strings().get(StringKey.PAGE_NOT_FOUND_DESCRIPTION), activity())
                    }
                }
            },
            configurationContainer
        )
    }

    final override fun onForestClicked(from: MyForestFragment) {
        hideFragmentLoading(from)
    }

    /**
     * Builds the web-view data from the fragment via WebViewInfoFactory.
     */
    override suspend fun handleRequest(fragment: WebViewFragment) = WebViewInfoFactory.createWebViewInfo(fragment)

    /**
     * Returns false for every URL.
     */
    override fun shouldOverrideUrl(from: WebViewFragment, url: String) = false

    /**
     * Continues immediately with true; no dialog is shown.
     */
    override fun showDialog(from: WebViewFragment, continuation: PreviousZenreRixFunction1) { continuation(true) }

    override fun onLoadError(from: WebViewFragment,
            url: String,
            errorCode: Int?,
            description: String
    ) {
    }

    final override fun navigateBack() {
        // Builds a feedback email to the account's address with a formatted subject; the body is
        // empty.
        val address = account().emailAddress
        // Subject arguments: app title plus " Android", the version, and the country code or ""
        // when it is null.
        val subject = strings().get(StringKey.FEEDBACK_MESSAGE_SUBJECT,
            account().title + " Android",
            account().version(),
            measurementStateHolder().countryCode ?: "")
        // ACTION_SENDTO with a "mailto:" URI limits handlers to apps that accept the mailto
        // scheme.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, "")
            data = Uri.parse("mailto:")
        }

        // With no such app installed, startActivity throws ActivityNotFoundException; a message is
        // shown instead.
        try {
            activity().startActivity(intent)
        } catch (error: ActivityNotFoundException) {
            presenter.onMessage(strings().get(StringKey.EMAIL_NOT_AVAILABLE_DESCRIPTION),
                activity())
        }
    }

    final override fun showMeasurementPage(page: MeasurementInfoPage, isSecondary: Boolean) {
        // Navigation comes first; for secondary pages measurement enabling is then started with a
        // no-op completion.
        navController().navigateWithDirection(infoPageRoute(page))
        if (isSecondary) {
            setResultListener { }
        }
    }

    override fun onStart() {
        // Every emission launches its own coroutine on the activity scope; the summary must be
        // non-null, since !! throws otherwise.
        navigationViewModel.rewardSummary.observe(activity()) { summary ->
            activity().lifecycleScope.launch {
                val rewardSummary = summary!!
                // Earned amounts per rewardable group, paired with the group's image
                val rewards = rewardGroups.mapNotNull { group ->
                    val imageKey = imageKey(group.mappedTo as Rewardable)
                    // Groups whose description is null are dropped, so only groups with something
                    // to show reach the notification.
                    rewardSummary.description(group.rewardables, group.mappedTo, DescriptionStyle.Medium)
                        ?.let { description -> description to imageKey }
                }
                // Nothing is posted for an empty list, and the nav bar is blocked only when a
                // notification follows.
                if (rewards.isNotEmpty()) {
                    val navbarBlock = blockerViewModel.block(activity())
                    // The block handle travels with the notification, leaving its release to the
                    // receiver of RewardsNotification.
                    measurementKit().post(RewardsNotification(this@NavigationCoordinator2, rewards, navbarBlock))
                }
            }
        }
        // Refreshes the options menu when the kit reports ready.
        measurementKit().subscribe(KitReadyEvent, true) { activity().invalidateOptionsMenu() }
    }

    fun tryChangeMeasurementState(set: UpdateMeasurementStateMessage, completion: (Boolean) -> Unit) {
        // The block is deferred until the activity is at least RESUMED.
        activity().launchWhenStateAtLeast(
            state = Lifecycle.State.RESUMED,
            block = {
                var success = false
                try {
                    // The kit returns the resulting state, which decides whether the extra wait
                    // below is needed.
                    val state = measurementKit().update(UpdateMeasurementStateCommand(set.toCommandState()))
                    // Suspends until the kit's synced event arrives, so completion never reports
                    // before the state is synchronized.
                    awaitStateSynced()
                    if (state is MeasurementState.On) {
                        // For an On result, also waits until a block posted to the kit runs, so
                        // work queued on the kit before it goes first.
                        suspendCancellableCoroutine<Unit> { continuation ->
                            measurementKit().post { continuation.resume(Unit) }
                        }
                    }
                    success = true
                } catch (error: Throwable) {
                    // Any failure, including during the waits, goes to errorHandler and leaves
                    // success false.
                    errorHandler.handle(error, activity())
                }
                // one-shot: stop the lifecycle-bound scope before reporting
                cancel()
                completion(success)
            })
    }

    // Suspends until the kit reports the measurement state as synchronized
    private suspend fun awaitStateSynced(): Unit = suspendCancellableCoroutine { continuation ->
        var subscription: EventSubscription? = null
        // The handler cancels its own subscription before resuming, so later synced events cannot
        // resume the continuation a second time.
        subscription = measurementKit().subscribe(MeasurementStateSyncedEvent, true) {
            subscription?.cancel()
            continuation.resume(Unit)
        }
        // If the waiting coroutine is cancelled first, the subscription is removed as well.
        continuation.invokeOnCancellation { subscription?.cancel() }
    }

    /**
     * Enables measurement unless onboarding is blocked. Example: state Disabled and the onboarding
     * task is locked → task dialog and completion(false); any other state, or no such task →
     * Enable via tryChangeMeasurementState.
     */
    final override fun setResultListener(completion: (Boolean) -> Unit) {
        val measurementState = measurementStateHolder().measurementState
        val onboardingTask = dashboardViewModel.findMeasurementOnboardingTask()
        // Both conditions must hold; a locked task while measurement is not Disabled does not
        // block enabling.
        val task = onboardingTask?.takeIf { measurementState is MeasurementState.Disabled && it.hasLocks() }
        if (task != null) {
            showUserTaskDialog(task)
            completion(false)
        } else {
            tryChangeMeasurementState(UpdateMeasurementStateMessage.Enable, completion)
        }
    }

    fun showPauseOptions(completion: (Boolean) -> Unit) {
        // The mode derived from the current state picks the flow: start/resume, pause choices, or
        // nothing.
        when (measurementStateHolder().measurementState.toMeasurementMode()) {
            MeasurementMode.Enable,
            MeasurementMode.Resume -> {
                // Enable and Resume modes run the enable flow directly, with no sheet.
                setResultListener(completion)
            }
            MeasurementMode.Pause,
            MeasurementMode.Disable -> {
                // Pause and Disable modes offer a sheet of pause choices; choosing one runs
                // tryChangeMeasurementState with that option and the caller's completion.
                actionSheetPresenter.onAction(
                    title = strings().get(StringKey.MEDIA_MONITORING_PAUSE_TITLE),
                    message = null,
                    actions = UpdateMeasurementStateMessage.entries.filter {
                        when (it) {
                            UpdateMeasurementStateMessage.Pause1Hour,
                            UpdateMeasurementStateMessage.Pause4Hours,
                            UpdateMeasurementStateMessage.PauseUntilTomorrow,
                            UpdateMeasurementStateMessage.Disable -> true
                            // Listed only so the when stays exhaustive.
                            UpdateMeasurementStateMessage.Enable -> false
                        }
                    }.map { option ->
                        val text = when (option) {
                            UpdateMeasurementStateMessage.Pause1Hour -> {
                                // Formatted with the hour count, 1 here and 4 below, matching the
                                // option's duration.
                                strings().get(StringKey.MEASUREMENT_PAUSE_SINGLE_HOUR_TITLE, 1)
                            }
                            UpdateMeasurementStateMessage.Pause4Hours -> {
                                strings().get(StringKey.MEASUREMENT_PAUSE_MULTIPLE_HOURS_TITLE, 4)
                            }
                            UpdateMeasurementStateMessage.PauseUntilTomorrow -> {
                                strings().get(StringKey.MEASUREMENT_PAUSE_NEXT_DAY_TITLE)
                            }
                            UpdateMeasurementStateMessage.Disable -> {
                                strings().get(StringKey.MEASUREMENT_PAUSE_COMPLETELY_TITLE)
                            }
                            // Never reached because of the filter above, but required for an
                            // exhaustive when.
                            UpdateMeasurementStateMessage.Enable -> {
                                strings().get(StringKey.MEDIA_MONITORING_ENABLE_TITLE)
                            }
                        }
                        ActionSheetAction(
                            title = text,
                            style = if (option == UpdateMeasurementStateMessage.Disable) ActionSheetStyle.Destructive else ActionSheetStyle.Positive,
                            handler = { this.tryChangeMeasurementState(option, completion) })
                    },
                    cancelAction = ActionSheetAction(
                        title = strings().get(StringKey.CANCEL_TITLE),
                        style = ActionSheetStyle.Cancel),
                    fragmentManager = activity().supportFragmentManager)
            }
            MeasurementMode.ResumeDisabled,
            MeasurementMode.Sleep -> {
                // No action is possible in these modes; reports false.
                completion(false)
            }
        }
    }

    final override fun showLoading() {
        // Navigates to the subclass's default route.
        navController().navigateWithDirection(defaultRoute())
    }

    final override fun showDefaultBackRoute() {
        // Navigates to the subclass's default back route.
        navController().navigateWithDirection(defaultBackRoute())
    }

    fun NavController.navigateWithDirection(direction: NavDirections) {
        // Every navigation in this class goes through this wrapper.
        invokeSafely { navigate(direction) }
    }

    /**
     * Follows [direction] from the current destination of [controller], through invokeSafely.
     */
    @JvmName("navigateWithDirectionOf")
    fun navigateWithDirection(controller: NavController, direction: NavDirections) {
        // The extension above compiles to a JVM method with the same signature as this one, so
        // @JvmName is required to avoid a platform declaration clash.
        controller.navigateWithDirection(direction)
    }

    /**
     * Lets callers without a coordinator instance leave a fragment in the same way.
     */
    companion object {
        /**
         * Pops [from]'s screen off its controller, as the coordinators' hideFragmentLoading does.
         */
        fun hideFragmentLoading(from: Fragment) {
            from.findNavController().invokeSafely { navigateUp() }
        }
    }
}
