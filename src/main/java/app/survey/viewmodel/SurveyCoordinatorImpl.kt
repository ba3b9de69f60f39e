package app.survey.viewmodel

import com.taldatix.measurementkit.model.wallet.CurrencyKey
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.action.PreviousZenreRixFunction1
import app.analytics.AnalyticsEvent
import app.callbacks.SettingsMapper
import app.dashboard.ActionNativeSurveyWizardArgs
import app.dashboard.ActionToGashaponArgs
import app.dashboard.ActionToSurveyFeedbackArgs
import app.dashboard.DashboardRoute
import app.handlers.PollsResourceHandler
import app.handlers.TaggedFunction1Pair
import app.lambdas.ViewModelSupplier
import app.survey.NativeSurveyViewModel
import com.taldatix.measurementkit.model.gamification.EnterNativeSurveyRequest
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.profile.VerificationViewModel
import app.logging.Logger2
import app.measurement.tasks.StringKey
import app.navigation.Navigator
import app.survey.WebSurveyViewModel
import app.survey.message.EnterWebSurveyMessage
import app.survey.message.FullSurveyStatusMessage
import app.survey.message.SurveyErrorLogMessage
import app.task.TaskItem
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.common.fragment.WebViewInfo
import com.taldatix.measurementapp.feedback.SurveyFeedbackFragment
import com.taldatix.measurementapp.feedback.SurveyRewardData
import com.taldatix.measurementapp.gashapon.GashaponFragment
import com.taldatix.measurementapp.gashapon.GashaponPrizeFragment
import com.taldatix.measurementkit.model.gamification.EnterWebSurveyRequest
import com.taldatix.measurementkit.model.gamification.SurveyError
import com.taldatix.measurementkit.model.gamification.SurveyPlatformType
import com.taldatix.measurementkit.model.gamification.SurveyStatus
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import com.taldatix.measurementkit.model.reward.PrizeLevel
import com.taldatix.measurementkit.model.reward.ZenreRixTicket
import com.taldatix.measurementkit.model.surveys.SurveyErrorLogRequest
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import coordinator.PlaybookState
import dialog.ActionSheetAction
import dialog.ActionSheetCallback
import dialog.ActionSheetStyle
import dialog.MessageListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lanvibex.cache.Removable
import org.koin.android.ext.android.inject
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexMessageBus
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.model.core.LiteralKey
import prize.PrizeFragmentArguments
import util.sendEvent
import wizard.popup.PopupWizardFragment

/**
 * Sends [message] through the kit and gives back its reply, typed by the message. A failed request
 * throws.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <R> LanviBexMessageBus.awaitMessage(message: LanviBexMessage<out R>): R =
    sendMessage(message) as R

/**
 * Drives the survey screens of the dashboard tab (job 3, "Take a survey"):
 *
 * - a web survey opens in the web view ([WebViewFragment]). Its page is asked for with
 *   [EnterWebSurveyMessage] in [handleRequest]; the page ends at one of the survey's completion
 *   URLs ([shouldOverrideUrl]) or when the user closes it (after [showDialog]).
 * - a native survey opens in the survey wizard (`SurveyWizardFragment`), which enters and finishes
 *   it through the native survey view model; the wizard reports its end in [showConfirmation].
 * - when a survey ends, its status is fetched ([FullSurveyStatusMessage]). A successful survey
 *   earns a gashapon spin ([onPrizeDrawn], [onGashaponPrizeFinished]); then, when the backend asks
 *   for it or the survey failed, the feedback screen follows ([onFeedbackFinished]).
 * - when the flow is over, [CallbackResult.Done] goes to the host given in [resumeSurvey].
 *
 * What is known about the running survey lives in [SurveyState], in the activity's saved state, so
 * it outlives the recreation of the activity.
 *
 * [koinSource] may give the Koin instance to resolve services from (a `() -> Koin`); otherwise the
 * global one is used.
 */
class SurveyCoordinatorImpl(private val koinSource: Any? = null) : PlaybookState<CallbackResult>() {

    /**
     * The running survey: its task, title and kind, the URLs that end its web page, and the status
     * the backend reported for it.
     */
    class SurveyState(private val handle: SavedStateHandle) : ViewModel() {

        /** The code of the survey task that is running; null when none is. */
        var code: String?
            get() = handle[KEY_CODE]
            set(value) { handle[KEY_CODE] = value }

        var title: String?
            get() = handle[KEY_TITLE]
            set(value) { handle[KEY_TITLE] = value }

        var platformType: SurveyPlatformType
            get() = handle.get<SurveyPlatformType>(KEY_PLATFORM) ?: SurveyPlatformType.Web
            set(value) { handle[KEY_PLATFORM] = value }

        /** The coins the task promises, shown on the feedback screen of a successful survey. */
        var points: Int?
            get() = handle[KEY_POINTS]
            set(value) { handle[KEY_POINTS] = value }

        var provider: String?
            get() = handle[KEY_PROVIDER]
            set(value) { handle[KEY_PROVIDER] = value }

        /** The identifier of the survey entry the backend made; the task code until it answers. */
        var entryIdentifier: String?
            get() = handle[KEY_ENTRY]
            set(value) { handle[KEY_ENTRY] = value }

        /** The URLs that end the web page of the survey. */
        var endUrls: ArrayList<String>
            get() = handle.get<ArrayList<String>>(KEY_END_URLS) ?: ArrayList()
            set(value) { handle[KEY_END_URLS] = value }

        var status: SurveyStatus?
            get() = handle[KEY_STATUS]
            set(value) { handle[KEY_STATUS] = value }

        var isFeedbackRequired: Boolean
            get() = handle.get<Boolean>(KEY_FEEDBACK) ?: false
            set(value) { handle[KEY_FEEDBACK] = value }

        var isCategoryFinalized: Boolean
            get() = handle.get<Boolean>(KEY_CATEGORY) ?: false
            set(value) { handle[KEY_CATEGORY] = value }

        var error: SurveyError?
            get() = handle[KEY_ERROR]
            set(value) { handle[KEY_ERROR] = value }

        /** True once the end of the survey has been handled, so it is handled only once. */
        var isFinished: Boolean
            get() = handle.get<Boolean>(KEY_FINISHED) ?: false
            set(value) { handle[KEY_FINISHED] = value }

        /** Starts a new survey, dropping whatever was known about the previous one. */
        fun begin(code: String, title: String, platformType: SurveyPlatformType, points: Int?, provider: String?) {
            clear()
            this.code = code
            this.title = title
            this.platformType = platformType
            this.points = points
            this.provider = provider
            this.entryIdentifier = code
        }

        /** Takes the status the backend reported; a link back from the survey's site names the task, not the entry. */
        internal fun update(response: SurveyStatusResponse) {
            if (response.identifier.code != code) entryIdentifier = response.identifier.code
            status = response.status
            isFeedbackRequired = response.isFeedbackRequired
            isCategoryFinalized = response.isCategoryFinalized
            error = response.error
        }

        fun clear() {
            for (key in KEYS) {
                handle.remove<Any?>(key)
            }
        }

        private companion object {
            const val KEY_CODE = "survey.code"
            const val KEY_TITLE = "survey.title"
            const val KEY_PLATFORM = "survey.platformType"
            const val KEY_POINTS = "survey.points"
            const val KEY_PROVIDER = "survey.provider"
            const val KEY_ENTRY = "survey.entryIdentifier"
            const val KEY_END_URLS = "survey.endUrls"
            const val KEY_STATUS = "survey.status"
            const val KEY_FEEDBACK = "survey.feedbackRequired"
            const val KEY_CATEGORY = "survey.categoryFinalized"
            const val KEY_ERROR = "survey.error"
            const val KEY_FINISHED = "survey.finished"
            val KEYS = listOf(
                KEY_CODE, KEY_TITLE, KEY_PLATFORM, KEY_POINTS, KEY_PROVIDER, KEY_ENTRY, KEY_END_URLS,
                KEY_STATUS, KEY_FEEDBACK, KEY_CATEGORY, KEY_ERROR, KEY_FINISHED,
            )
        }
    }

    /**
     * The verification the user is asked for before a survey; [onDismiss] runs when its wizard
     * closes.
     */
    class VerificationPrompt {
        var onDismiss: (() -> Any?)? = null

        /** Runs [onDismiss] once. */
        fun dismissed() {
            val action = onDismiss
            onDismiss = null
            action?.invoke()
        }
    }

    //region services
    val logger: Logger2 by inject(CommonDependency.LOGGER, LazyThreadSafetyMode.NONE)

    /** Shows short messages to the user; read through the Lazy on every use. */
    @JvmField
    val messageListener: Lazy<MessageListener> = inject(CommonDependency.MESSAGE_PRESENTER, LazyThreadSafetyMode.NONE)

    private val koin: Koin
        get() = ((koinSource as? Function0<*>)?.invoke() as? Koin) ?: GlobalContext.get()

    private val actionSheetPresenter: ActionSheetCallback
        get() = koin.get(ActionSheetCallback::class, CommonDependency.ACTIONSHEET_PRESENTER, null)

    /** The kit the survey messages go through. */
    val lanviBex: LanviBexMessageBus
        get() = measurementKit()
    //endregion

    val prompt = VerificationPrompt()

    private var hostActivity: FragmentActivity? = null
    private var controllerSource: (() -> Any?)? = null

    /** The activity of the host, whose lifecycle the survey work is bound to. */
    val lifecycleOwner: LifecycleOwner
        get() = hostActivity ?: activity

    /** The controller of the tab, which opens the survey screens. */
    val webController: NavController
        get() = resolveController()

    /**
     * Opens the screens a [DashboardRoute] names: a route with an "identifier" param is the web
     * survey of that task, under the route's title.
     */
    val scope: Navigator = RouteNavigator(this)

    /** What is known about the running survey, kept in the activity's saved state. */
    val surveyState: SurveyState
        get() {
            val owner = hostActivity ?: activity
            val factory = SurveyStateFactory(owner)
            return ViewModelProvider(owner.viewModelStore, factory)[SurveyState::class.java]
        }

    /** The web survey view model in the activity's store, which the feedback screen reads too. */
    val webSurveyViewModel: WebSurveyViewModel
        get() = SurveyViewModelProviderDelegate(this, CommonDependency.WEB_SURVEY_VIEW_MODEL) as WebSurveyViewModel

    /** The in-app survey view model in the activity's store, which the survey wizard reads too. */
    val nativeSurveyViewModel: NativeSurveyViewModel
        get() = (hostActivity ?: activity).getViewModel(qualifier = CommonDependency.NATIVE_SURVEY_VIEW_MODEL)

    fun screenContext(): FragmentActivity = hostActivity ?: activity

    private fun launch(block: suspend CoroutineScope.() -> Unit) {
        lifecycleOwner.lifecycleScope.launch(block = block)
    }

    /**
     * Connects the coordinator to its host: the activity, the source of the tab's controller and
     * the callback that gets the coordinator's results.
     */
    fun resumeSurvey(context: FragmentActivity, current: () -> Any?, dispatch: (Any?) -> Any?) {
        hostActivity = context
        controllerSource = current
        onComplete = { result -> dispatch(result) }
        resolveController()
    }

    /**
     * The tab's controller: the one the host gives, or else the one of the activity's navigation
     * host. It is attached, so the base class's services can use it.
     */
    private fun resolveController(): NavController {
        val given = try {
            controllerSource?.invoke() as? NavController
        } catch (e: RuntimeException) {
            logger.warn { "The host gave no NavController: $e" }
            null
        }
        val controller = given
            ?: (hostActivity?.supportFragmentManager?.primaryNavigationFragment as? NavHostFragment)?.navController
                // Found once, the navigation host's controller is kept as the source.
                ?.also { found -> controllerSource = { found } }
            ?: return navController()
        attachNavController(controller)
        return controller
    }

    /**
     * Makes sure the coordinator knows its host when a survey screen calls it first (for instance
     * after the activity was recreated): the screen's activity and controller are taken.
     */
    private fun bind(from: Fragment) {
        val current = from.requireActivity()
        // A screen of another (recreated) activity replaces the old host, whose controller went
        // with it.
        if (hostActivity !== current) {
            hostActivity = current
            controllerSource = null
        }
        if (controllerSource == null) {
            val controller = from.findNavController()
            controllerSource = { controller }
            attachNavController(controller)
        }
    }

    //region starting
    /**
     * Opens [task]: a native survey in the survey wizard, a web survey in the web view.
     */
    fun openSurveyImpl(task: TaskItem.SurveyTaskItem) {
        verifyThen { openVerified(task) }
    }

    /**
     * Runs [onVerified] once the user's verification profile is confirmed: at once when it has no
     * questions (or can't be loaded), else when the verification wizard, opened through [prompt],
     * closes.
     */
    private fun verifyThen(onVerified: () -> Unit) {
        val profile = try {
            val viewModel = ViewModelSupplier(this, 2, CommonDependency.VERIFICATION_PROFILE_VIEW_MODEL).invoke()
            (viewModel as VerificationViewModel).profile.value
        } catch (e: RuntimeException) {
            logger.error(ExceptionMessage(e, 2))
            onVerified()
            return
        }
        val handle = ObserverHandle(profile)
        val handler = PollsResourceHandler(handle, onVerified, this, 1)
        val owner = lifecycleOwner
        handle.observe(owner) { resource -> handler(owner, resource) }
    }

    private fun openVerified(task: TaskItem.SurveyTaskItem) {
        when (task.task.platformType) {
            SurveyPlatformType.Native -> {
                val controller = webController
                startSurvey(task, controller)
                // The wizard shows the questions of the survey entered here, and no earlier survey's finish.
                nativeSurveyViewModel.finishCommand.reset()
                nativeSurveyViewModel.enterCommand.setArgument(EnterNativeSurveyRequest(task.task.identifier.code))
                navigate(controller, ActionNativeSurveyWizardArgs(task.task.identifier.code))
            }
            else -> {
                // Starts the survey and then opens its web page through scope.
                startSurvey(task, webController)
                app.resource.invokeSafely(scope, TaggedFunction1Pair(this, 2, task))
            }
        }
    }

    /**
     * Records [task] as the running survey and reports its start. The screens are opened by the
     * caller.
     */
    fun startSurvey(task: TaskItem.SurveyTaskItem, controller: NavController) {
        attachNavController(controller)
        val survey = task.task
        val code = survey.identifier.code
        // The feedback thanks with the survey's coin reward; the item's points are its length in minutes.
        val coins = survey.groupedReward(CurrencyKey.Coin)?.minTotalDecimalAmount?.toInt()
        surveyState.begin(code, task.title, survey.platformType, coins, survey.provider.name)
        if (survey.platformType != SurveyPlatformType.Native) {
            // The feedback screen reads the task from the web survey view model. Without one the
            // survey still runs; only the feedback screen lacks the task.
            try {
                webSurveyViewModel.surveyOpportunityTask.value = survey
            } catch (e: RuntimeException) {
                logger.error(ExceptionMessage(e, 2))
            }
        }
        sendEvent(measurementKit(), AnalyticsEvent.StartTask(code, CATEGORY, survey.provider.name))
    }
    //endregion

    //region the web survey
    /**
     * Enters the web survey the page is for and gives the page to load, with the URLs that end it.
     */
    suspend fun handleRequest(fragment: WebViewFragment): WebViewInfo {
        bind(fragment)
        val code = fragment.args.identifier ?: surveyState.code
            ?: throw IllegalStateException("No survey to open")
        val request = EnterWebSurveyRequest(
            taskIdentifier = code,
            completionUrl = endUrl(code, SurveyStatus.Completed),
            terminationUrl = endUrl(code, SurveyStatus.Terminated),
            pendingUrl = endUrl(code, SurveyStatus.Pending),
        )
        val survey = lanviBex.awaitMessage(EnterWebSurveyMessage(request))
        val state = surveyState
        state.entryIdentifier = survey.identifier.code
        val endUrls = listOfNotNull(survey.completionUrl, survey.terminationUrl, survey.pendingUrl)
        state.endUrls = ArrayList(endUrls)
        return WebViewInfo(survey.entryUrl, endUrls.toSet(), code)
    }

    /**
     * A URL that ends the survey closes the page and finishes the survey; other URLs load as usual.
     */
    fun shouldOverrideUrl(from: WebViewFragment, url: String): Boolean {
        bind(from)
        val state = surveyState
        val code = from.args.identifier ?: state.code ?: return false
        val ends = state.endUrls.any { it.isNotEmpty() && url.startsWith(it) } ||
            url.startsWith(endUrlBase(code))
        if (!ends) return false
        from.hideFragmentLoading()
        launch { finishSurvey(code) }
        return true
    }

    /**
     * Asked when the user wants to leave the page. A completed survey may go at once; otherwise the
     * user confirms in a dialog.
     */
    fun showDialog(from: WebViewFragment, continuation: PreviousZenreRixFunction1) {
        bind(from)
        val code = from.args.identifier ?: surveyState.code
        if (code == null) {
            continuation.invoke(true)
            return
        }
        val attempt = TryCancelCoroutine(this, LiteralKey(code), continuation)
        launch { attempt.invoke(this) }
    }

    /**
     * Asks whether to leave the survey [code]; [callback] gets true to leave, false to stay.
     */
    fun showAbortDialog(callback: (Any?) -> Any?, code: String) {
        val leave = ActionSheetAction(strings().format(StringKey.SURVEY_EXIT_TITLE), ActionSheetStyle.Destructive, block = {
            logger.info { "Leaving survey $code" }
            callback(true)
        })
        val stay = ActionSheetAction(strings().format(StringKey.SURVEY_CONTINUE_TITLE), ActionSheetStyle.Positive, block = {
            callback(false)
        })
        actionSheetPresenter.onAction(
            strings().format(StringKey.SURVEY_ABORT_TITLE),
            strings().format(StringKey.SURVEY_ABORT_DESCRIPTION),
            listOf(leave),
            stay,
            screenContext().supportFragmentManager,
        )
    }

    /**
     * The web view closed (the WebViewHost calls its dismissal this way): a survey that did not
     * end at one of its URLs is finished with whatever status the backend has.
     */
    fun onFileChosen(from: WebViewFragment, uri: Uri?, fileChooserParams: Uri?) {
        bind(from)
        // Only a survey that is still running is finished; a flow that already ended stays ended.
        val code = surveyState.code ?: return
        launch { finishSurvey(code) }
    }

    /** A page of the survey failed to load: the backend is told, and the page stays. */
    fun onLoadError(from: WebViewFragment, url: String, errorCode: Int?, description: String) {
        bind(from)
        val state = surveyState
        val entry = state.entryIdentifier ?: from.args.identifier ?: state.code ?: return
        logger.warn { "Survey page $url failed to load: $errorCode $description" }
        lanviBex.postMessage<Unit, SurveyErrorLogMessage>(
            SurveyErrorLogMessage(SurveyErrorLogRequest(entry, url, errorCode, description)),
            LanviBexScheduleOptions(),
        )
    }
    //endregion

    //region the native survey
    /**
     * The survey wizard or the verification wizard closed. A survey wizard with a result finishes
     * the survey; closed without one, the survey is left. A failed result is shown to the user.
     */
    fun showConfirmation(from: PopupWizardFragment, sectionIdentifier: String, result: Result<Unit>?) {
        bind(from)
        from.hideFragmentLoading()
        val state = surveyState
        if (state.code == null || sectionIdentifier != state.code) {
            // The verification wizard: what waited for it goes on.
            prompt.dismissed()
            return
        }
        val error = result?.exceptionOrNull()
        if (error != null) {
            logger.errorWithCause(error) { "Native survey $sectionIdentifier failed" }
            messageListener.value.onMessage(error.message ?: strings().format(StringKey.SURVEY_STATUS_TECHNICAL_ERROR), screenContext())
        }
        if (result == null || error != null) {
            sendEvent(measurementKit(), AnalyticsEvent.FinishTask(sectionIdentifier, CATEGORY, false, state.provider))
            end()
        } else {
            launch { finishSurvey(sectionIdentifier) }
        }
    }
    //endregion

    //region the end of a survey
    /**
     * Fetches the status of the survey [code] and shows what follows: the gashapon for a
     * successful survey, else the feedback screen when it is needed.
     */
    private suspend fun finishSurvey(code: String) {
        val state = surveyState
        if (state.isFinished) return
        state.isFinished = true
        val entry = state.entryIdentifier ?: code
        val response = try {
            lanviBex.awaitMessage(FullSurveyStatusMessage(entry))
        } catch (e: CancellationException) {
            // The end of the survey is handled again when it is next reported.
            state.isFinished = false
            throw e
        } catch (e: Exception) {
            logger.error(ExceptionMessage(e, 1))
            null
        }
        if (response != null) {
            state.update(response)
        } else if (state.status == null) {
            // Nothing is known about how the survey went: the user is told, and the flow ends.
            messageListener.value.onMessage(strings().format(StringKey.SURVEY_STATUS_TECHNICAL_ERROR), screenContext())
            sendEvent(measurementKit(), AnalyticsEvent.FinishTask(code, CATEGORY, false, state.provider))
            end()
            return
        }
        showOutcome(code)
    }

    /**
     * The status of a survey reported from outside its page (a link back from the survey's site):
     * the flow goes on from it as when the page ends the survey. A survey already handled, or
     * another one than the one running, is ignored, as is any status while no survey's activity
     * is held.
     */
    internal fun handleSurveyResult(status: SurveyStatusResponse) {
        if (hostActivity == null) return
        val state = surveyState
        val code = state.code ?: return
        val reported = status.identifier.code
        if (reported != code && reported != state.entryIdentifier) return
        if (state.isFinished) return
        state.isFinished = true
        state.update(status)
        // The survey page, if still open, is closed first.
        if (resolveController().currentDestination?.id == com.taldatix.measurementapp.R.id.web_view) {
            webController.popBackStack()
        }
        showOutcome(code)
    }

    /** Shows what follows the end of the survey [code], from the status in [surveyState]. */
    private fun showOutcome(code: String) {
        val state = surveyState
        val status = state.status ?: SurveyStatus.Invalid
        sendEvent(measurementKit(), AnalyticsEvent.FinishTask(code, CATEGORY, status.isSuccess, state.provider))
        when {
            status.isSuccess -> navigate(webController, ActionToGashaponArgs(state.platformType))
            status == SurveyStatus.Started -> end()
            else -> showFeedbackOrEnd()
        }
    }

    /** The feedback screen when the backend asks for it or the survey failed; else the end. */
    private fun showFeedbackOrEnd() {
        val state = surveyState
        val status = state.status ?: SurveyStatus.Invalid
        val entry = state.entryIdentifier ?: state.code
        if (entry == null || !(state.isFeedbackRequired || !status.isSuccess)) {
            end()
            return
        }
        val points = state.points
        val rewards = if (status.isSuccess && points != null) {
            arrayOf(SurveyRewardData(points.toString(), CommonImageKey.Coin))
        } else {
            emptyArray()
        }
        navigate(
            webController,
            ActionToSurveyFeedbackArgs(
                entry,
                rewards,
                state.platformType,
                status,
                state.isCategoryFinalized,
                state.error ?: SurveyError.Unknown,
            ),
        )
    }

    /** The gashapon gave [ticket]: its prize is shown; without a ticket, the flow goes on. */
    fun onPrizeDrawn(from: GashaponFragment, ticket: ZenreRixTicket?) {
        bind(from)
        if (ticket == null) {
            from.hideFragmentLoading()
            showFeedbackOrEnd()
            return
        }
        val image = when (ticket.level) {
            PrizeLevel.Gold, PrizeLevel.Platinum -> CommonImageKey.GashaponGoldPrize
            PrizeLevel.Silver -> CommonImageKey.GashaponSilverPrize
            PrizeLevel.Bronze -> CommonImageKey.GashaponBronzePrize
            PrizeLevel.Unknown -> CommonImageKey.GashaponUnknownPrize
        }
        val args = PrizeFragmentArguments(ticket.title(strings()), ticket.description(strings()), image)
        navigate(from.findNavController(), ActionToGashaponPrize(args))
    }

    fun onGashaponPrizeFinished(from: GashaponPrizeFragment) {
        bind(from)
        closePrize(from)
    }

    fun onPrizeFragmentDismissed(from: GashaponPrizeFragment) {
        bind(from)
        closePrize(from)
    }

    /** Pops the prize and the gashapon, then shows the feedback screen when needed. */
    private fun closePrize(from: Fragment) {
        val controller = from.findNavController()
        controller.popBackStack(com.taldatix.measurementapp.R.id.gashapon, true)
        showFeedbackOrEnd()
    }

    fun onFeedbackFinished(from: SurveyFeedbackFragment) {
        bind(from)
        from.hideFragmentLoading()
        end()
    }

    /** The survey flow is over: its state goes and the host stops resuming it. */
    private fun end() {
        surveyState.clear()
        dispatch(CallbackResult.Done)
    }
    //endregion

    private class SurveyStateFactory(owner: FragmentActivity) :
        AbstractSavedStateViewModelFactory(owner, owner.intent?.extras) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            SettingsMapper(1).invoke(handle) as T
    }

    /** Observes [data] until [remove] is called. */
    private class ObserverHandle<T>(private val data: LiveData<T>) : Removable {
        private var observer: Observer<T>? = null

        fun observe(owner: LifecycleOwner, onChanged: (T) -> Unit) {
            val observer = Observer<T> { value -> onChanged(value) }
            this.observer = observer
            data.observe(owner, observer)
        }

        override fun remove() {
            observer?.let(data::removeObserver)
            observer = null
        }
    }

    private class RouteNavigator(private val coordinator: SurveyCoordinatorImpl) : Navigator {
        override fun navigate(route: DashboardRoute) {
            val identifier = route.params["identifier"]
            coordinator.navigate(coordinator.webController, ActionToWebSurvey(route.title, identifier))
        }
    }

    companion object {
        /** The task category the analytics events name. */
        const val CATEGORY = "survey"

        private fun endUrlBase(code: String): String =
            "https://jaggerapp.com/app/survey/complete?identifier=${Uri.encode(code)}"

        /** The app link a web survey of [code] goes to when it ends with [status]. */
        fun endUrl(code: String, status: SurveyStatus): String =
            endUrlBase(code) + "&status=${status.name}" +
                "&feedbackRequired=${status == SurveyStatus.Completed}&categoryFinalized=false"
    }
}
