/*
 * Coordinates navigation for the dashboard and the screens it opens, acting as the listener for
 * wizard, web view, gashapon, winners, locked-task, popup and playbook fragments. Survey work is
 * handed to one SurveyCoordinatorImpl: web view callbacks go there only when isSurveyPage finds a
 * survey id, and wizard callbacks go there by section. SurveyStateViewModel holds the shared
 * state. Its isSurveyActive flag is set when a survey task opens and is read in onResumed to
 * resume the survey. Its disclaimerCallback is stored by showDisclaimer and is run and cleared by
 * onPopupInfoDismissed. Locked tasks reach openUserTask through onTaskShown, which first waits on
 * the fragment's lifecycle.
 */
package app.dashboard

import action.ActionCallbacks
import app.action.PreviousZenreRixFunction1
import action.StatePredicate
import app.ui.actions.ActionFunction
import app.analytics.AnalyticsEvent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.api.ModelSerializers
import androidx.navigation.ActionOnlyNavDirections
import format.CborFormat
import format.TypeToken
import com.taldatix.measurementapp.common.fragment.WebViewInfo
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import lanvibex.cache.ByteEncoder
import app.callbacks.ActionHandler
import app.callbacks.LazyValueProvider
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.PopupInfoFragment
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.dashboard.LockedTaskFragment
import com.taldatix.measurementapp.feedback.SurveyFeedbackFragment
import com.taldatix.measurementapp.gashapon.GashaponFragment
import com.taldatix.measurementapp.gashapon.GashaponPrizeFragment
import com.taldatix.measurementapp.playbook.PlaybookFragment
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import com.taldatix.measurementkit.model.reward.ZenreRixTicket
import com.taldatix.measurementkit.module.provider.MultiStepLambda
import com.taldatix.measurementkit.module.provider.StateCheckFunction
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import app.prompt.ButtonRole
import app.prompt.DelegateFragment
import app.prompt.PopupActionListener
import app.prompt.WebViewHost
import app.prompt.WebViewInfoFactory
import config.disclaimerValidity
import app.navigation2.NavigationCoordinator2
import dialog.DialogAction
import dialog.ErrorHandler
import app.navigation.args.ActionToLockedTaskArgs
import factories.SurveyStateFactory
import gashapon.GashaponListener
import gashapon.GashaponPrizeListener
import app.handlers.ActionDispatcher
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import org.lanvibex.model.common.Lock
import org.lanvibex.model.common.ConditionableLock as Unlockable
import navigation.NavigationCommand
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.gamification.TaskLock
import ui.expandable.PlaybookListener
import app.action.ZenreRixWinnersScreen
import app.lambdas.DispatchFunction1
import profile.ProfileViewModelProvider
import resource.delegateTo
import util.invokeSafely
import app.shop.DeferredValueSupplier
import koin.context.KoinStarter
import app.survey.viewmodel.SurveyCoordinatorImpl
import app.task.TaskItem
import app.measurement.tasks.DialogBuilder
import app.measurement.tasks.StringKey
import app.ui2.ActionThunk
import androidx.lifecycle.LifecycleStateObserver
import util.sendEvent
import viewmodel.StateViewModelLoader
import wizard.popup.PopupWizardFragment
import wizard.popup.WizardListener
import wizard.WizardSection

class DashboardCoordinatorImpl : NavigationCoordinator2<DashboardAction>(), WizardListener, WebViewHost, GashaponPrizeListener, GashaponListener, ZenreRixWinnersScreen, DashboardNavigator, LockedTaskNavigator, PopupActionListener, ActionCallbacks, PlaybookListener {

    lateinit var pendingState: Any

    /**
     * Created along with this coordinator; every survey callback in this class is forwarded to
     * this one instance.
     */
    val surveyCoordinator: SurveyCoordinatorImpl = SurveyCoordinatorImpl(KoinStarter(6))

    init {
        lazy(LazyThreadSafetyMode.NONE, MessagePresenterProvider(this, CommonDependency.MESSAGE_PRESENTER))
    }

    /**
     * Resolved on first use and then cached. NONE mode means first access is not synchronized
     * across threads. Used for errors in showConfirmation and in QualificationResultObserver,
     * which cast the value to ErrorHandler.
     */
    val errorHandlerLazy = lazy(
        LazyThreadSafetyMode.NONE,
        ResolveDependencyFunction(this, CommonDependency.ERROR_HANDLER)
    )

    /**
     * Survey state kept in a ViewModel so it outlives the views. Only isSurveyActive goes through
     * the SavedStateHandle; disclaimerCallback is a plain field.
     */
    class SurveyStateViewModel(state: SavedStateHandle): ViewModel() {
        // Storage for isSurveyActive, built on the SavedStateHandle with false given as its value.
        val surveyActiveStorage = state.delegateTo(false)

        var isSurveyActive: Boolean by surveyActiveStorage

        /**
         * Holds a callback to be invoked when the disclaimer is accepted
         */
        var disclaimerCallback: ActionHandler? = null
    }

    /**
     * Resolved from Koin by LoadingDialogProvider on first access, with parameters from the
     * LazyValueProvider.
     */
    val loadingDialogLazy = lazy(
        LazyThreadSafetyMode.NONE,
        LoadingDialogProvider(this, CommonDependency.LOADING_DIALOG, LazyValueProvider(8, this))
    )

    /**
     * Unlike the other lazies here, this one uses the default synchronized mode.
     */
    val profileViewModelLazy = lazy(
        ProfileViewModelProvider(this, CommonDependency.PROFILE_VIEW_MODEL)
    )

    /**
     * Read through the surveyState property, which casts the loaded value to SurveyStateViewModel.
     */
    val surveyStateLazy = lazy(
        StateViewModelLoader(this, 2, SurveyStateFactory(6))
    )

    /** [loadingDialogLazy] for Java callers. */
    @JvmField
    val loadingDialog2 = delegates.LazyValue(loadingDialogLazy)

    /** [profileViewModelLazy] for Java callers. */
    @JvmField
    val ioContext = delegates.LazyValue(profileViewModelLazy)

    /** The owner whose lifecycle bounds the observers this coordinator starts: its activity. */
    fun getLifecycleOwner(): androidx.lifecycle.LifecycleOwner = activity()

    /**
     * Each route wraps a fixed navigation action id and carries no arguments.
     */
    override fun secondaryRoute(): androidx.navigation.NavDirections {
        return ActionOnlyNavDirections(2131361844)
    }

    override fun defaultRoute(): ActionOnlyNavDirections {
        return ActionOnlyNavDirections(2131361877)
    }

    override fun defaultBackRoute(): ActionOnlyNavDirections {
        return ActionOnlyNavDirections(2131361887)
    }

    /**
     * Forwarded unchanged to the survey coordinator, like the other gashapon, prize and feedback
     * events.
     */
    override fun onGashaponPrizeFinished(from: GashaponPrizeFragment) {
        surveyCoordinator.onGashaponPrizeFinished(from)
    }

    /**
     * Picks an active survey back up when the coordinator resumes, handing the survey coordinator
     * the activity and two callbacks bound to this coordinator.
     */
    override fun onResumed() {
        super.onResumed()
        // The flag is set by openUserTask for survey tasks; until then, resuming does nothing
        // here.
        if (surveyState.isSurveyActive) {
            surveyState.isSurveyActive = true
            val context = activity()
            val current = DeferredValueSupplier(6, this)
            val dispatch = ActionDispatcher(7, this)
            surveyCoordinator.resumeSurvey(context, current, dispatch)
        }
    }

    /**
     * Shows the referral winner info popup with a banner image and one positive button, whose
     * action is an ActionFunction bound to this coordinator.
     */
    override fun onWinnerInfoClicked(from: ZenreRixWinnersFragment) {
        DialogBuilder.show(
            context(),
            activity(),
            strings().text(StringKey.FRIEND_REFERRAL_WINNER_INFO_POPUP_TITLE),
            style().image(CommonImageKey.FriendReferralBanner).drawable,
            strings().text(StringKey.FRIEND_REFERRAL_WINNER_INFO_POPUP_DESCRIPTION),
            true,
            false,
            listOf(
                DialogAction(
                    strings().text(StringKey.FRIEND_REFERRAL_WINNER_INFO_POPUP_BUTTON),
                    ButtonRole.Positive,
                    ActionFunction(3, this)::invoke
                )
            )
        )
    }

    override fun onFeedbackFinished(from: SurveyFeedbackFragment) {
        surveyCoordinator.onFeedbackFinished(from)
    }

    /**
     * Moves on by performing a NavigationCommand rather than navigating directly.
     */
    override fun showNextTask(from: DashboardFragment) {
        perform(NavigationCommand(2))
    }

    override fun onDashboardResumed(from: DashboardFragment) {
        showMenu()
    }

    override fun onTaskChecked(from: DashboardFragment, userTask: TaskItem) {
        selectTask(userTask)
    }

    /**
     * Profile wizard sections are finished here, while native survey and verification sections go
     * to the survey coordinator. For the profile section, the analytics event records whether a
     * result was passed. A failed result is reported to the error handler after the navigation
     * step; a null or successful result shows no error.
     */
    override fun showConfirmation(from: PopupWizardFragment, sectionIdentifier: String, result: Result<Unit>?) {
        when (from.viewModel) {
            WizardSection.ProfileSection -> {
                sendEvent(analytics(), AnalyticsEvent.FinishTask(sectionIdentifier, "qualification", "northwind", result != null))
                val controller = navController()
                val func = DispatchFunction1(3)
                invokeSafely(controller, func)
                if (result != null) {
                    result.exceptionOrNull()?.let {
                        (errorHandlerLazy.value as ErrorHandler).onError(it, activity())
                    }
                }
            }
            WizardSection.NativeSurvey, WizardSection.VerificationProfile -> {
                surveyCoordinator.showConfirmation(from, sectionIdentifier, result)
            }
        }
    }

    /**
     * A message from the wizard reaches the survey coordinator as a confirmation with no result.
     */
    override fun showMessage(from: PopupWizardFragment, sectionIdentifier: String) {
        surveyCoordinator.showConfirmation(from, sectionIdentifier, null)
    }

    override fun onDashboardClosed(from: DashboardFragment) {
        navigateUp()
    }

    /**
     * Pages that are not surveys ask nothing: the continuation gets true at once.
     */
    override fun showDialog(from: WebViewFragment, continuation: PreviousZenreRixFunction1) {
        if (isSurveyPage(from)) {
            surveyCoordinator.showDialog(from, continuation)
        } else {
            continuation.invoke(true)
        }
    }

    override fun onPrizeDrawn(from: GashaponFragment, ticket: ZenreRixTicket?) {
        surveyCoordinator.onPrizeDrawn(from, ticket)
    }

    override fun onPrizeFragmentDismissed(from: GashaponPrizeFragment) {
        surveyCoordinator.onPrizeFragmentDismissed(from)
    }

    override fun onWinnersClosed(from: ZenreRixWinnersFragment) {
        NavigationCoordinator2.hideFragmentLoading(from)
    }

    override fun infoPageRoute(page: MeasurementInfoPage): app.navigation.L_2 {
        return ActionToMeasurementInfoArgs(page)
    }

    val surveyState: SurveyStateViewModel
        get() = surveyStateLazy.value as SurveyStateViewModel

    /**
     * Outside survey pages the chosen file is not used; only the fragment's loading indicator is
     * hidden.
     */
    override fun onFileChosen(from: WebViewFragment, uri: Uri?, fileChooserParams: Uri?) {
        if (isSurveyPage(from)) {
            surveyCoordinator.onFileChosen(from, uri, fileChooserParams)
        } else {
            NavigationCoordinator2.hideFragmentLoading(from)
        }
    }

    override fun showPlaybook(from: PlaybookFragment) {
        NavigationCoordinator2.hideFragmentLoading(from)
    }

    /**
     * The callback is stored before navigating so that onPopupInfoDismissed can find it; a later call
     * replaces any earlier pending callback.
     */
    fun showDisclaimer(function: (Boolean) -> Unit) {
        // Wraps the function so onPopupInfoDismissed can run it with the result.
        surveyState.disclaimerCallback = ActionHandler(10, function)
        val controller = navController()
        // Title, description and image, then the cancel and agree button texts for the popup.
        val args = ActionToPopupInfoArgs(
            strings().text(StringKey.DISCLAIMER_TITLE),
            strings().text(StringKey.DISCLAIMER_DESCRIPTION),
            CommonImageKey.Disclaimer,
            strings().text(StringKey.CANCEL_TITLE),
            strings().text(StringKey.I_AGREE)
        )
        navigate(controller, args)
    }

    /**
     * Non-survey pages never override a URL.
     */
    override fun shouldOverrideUrl(from: WebViewFragment, url: String): Boolean {
        if (isSurveyPage(from)) {
            return surveyCoordinator.shouldOverrideUrl(from, url)
        }
        return false
    }

    /**
     * Survey pages get their web view setup from the survey coordinator; other pages get the
     * default that WebViewInfoFactory builds from the fragment.
     */
    override suspend fun handleRequest(fragment: WebViewFragment): WebViewInfo {
        return if (isSurveyPage(fragment)) {
            surveyCoordinator.handleRequest(fragment)
        } else {
            WebViewInfoFactory.createWebViewInfo(fragment)
        }
    }

    /**
     * Passes the offer to the locked-task screen as one argument. The Unlockable is CBOR-encoded
     * with the app's serializers module, and ByteEncoder turns those bytes into the value that
     * ActionToLockedTaskArgs carries.
     */
    override fun openOffer(unlockable: Unlockable) {
        val controller = navController()
        val serializersModule = ModelSerializers.serializersModule
        val encoded = ByteEncoder.encode(
            CborFormat(serializersModule).encode(TypeToken(Unlockable::class), unlockable),
            ByteEncoder.ByteEncoding.Normal
        )
        navigate(controller, ActionToLockedTaskArgs(encoded))
    }

    /**
     * Survey tasks start the survey flow and may need the disclaimer first; any other task is
     * dispatched as DashboardAction.PerformTask.
     */
    override fun openUserTask(userTask: TaskItem) {
        when (userTask) {
            is TaskItem.SurveyTaskItem -> {
                // Set before resuming, so that a later onResumed resumes the survey too.
                surveyState.isSurveyActive = true
                val context = activity()
                val process = DeferredValueSupplier(6, this)
                val callback = ActionDispatcher(7, this)
                surveyCoordinator.resumeSurvey(context, process, callback)
                // startTask runs the task once the disclaimer question is settled, either right
                // away or from the disclaimer callback.
                val startTask = ActionThunk(this, 1, userTask)
                val store = storage()
                // Example: with no stored acceptance the timestamp is null and the disclaimer is
                // shown. With one whose age, Timestamp() minus it, is at most disclaimerValidity,
                // the task starts at once.
                val disclaimerAccepted = store.lastSurveyDisclaimerAcceptedTimestamp
                // A recently accepted disclaimer does not need to be shown again
                if (disclaimerAccepted != null && Timestamp().minus(disclaimerAccepted) <= disclaimerValidity) {
                    startTask.invoke()
                } else {
                    // The task starts only after the disclaimer is accepted, by way of
                    // disclaimerCallback in onPopupInfoDismissed.
                    showDisclaimer(MultiStepLambda(this, 3, startTask))
                }
            }
            else -> {
                dispatch(DashboardAction.PerformTask(userTask))
            }
        }
    }

    override fun onStateChanged(from: DelegateFragment<*>, event: androidx.lifecycle.Lifecycle.Event) {
        // Lifecycle events need no handling here
    }

    /**
     * Load errors on non-survey pages are ignored.
     */
    override fun onLoadError(from: WebViewFragment, url: String, errorCode: Int?, description: String) {
        if (isSurveyPage(from)) {
            surveyCoordinator.onLoadError(from, url, errorCode, description)
        }
    }

    /**
     * Runs in the activity's lifecycleScope, so the wait and the task opening are cancelled if the
     * activity is destroyed.
     */
    override fun onTaskShown(from: LockedTaskFragment, lock: Lock<*>) {
        activity().lifecycleScope.launch {
            // Wait until the fragment's lifecycle state is accepted before resolving the lock
            val isReady = StatePredicate(5)
            if (!(isReady.invoke(from.lifecycle.currentState) as Boolean)) {
                // Suspends until the observer resumes the continuation, once the lifecycle state
                // passes the predicate.
                suspendCoroutine<Unit> { continuation ->
                    from.lifecycle.addObserver(LifecycleStateObserver(isReady, continuation))
                }
            }
            // Only a TaskLock can yield a task. Other locks, or a null result from the factory,
            // open nothing.
            val taskLock = lock as? TaskLock
            val userTask = if (taskLock != null) {
                TaskItem.TaskItemFactory.create(strings(), style(), taskLock.conditionable)
            } else {
                null
            }
            if (userTask != null) {
                openUserTask(userTask)
            }
        }
    }

    override fun onLockedTaskDismissed(from: LockedTaskFragment) {
        from.dismiss()
    }

    /**
     * Clearing in finally means each stored callback runs at most once. It is dropped when the
     * popup is declined, and also when navigation or the callback throws.
     */
    override fun onPopupInfoDismissed(from: PopupInfoFragment, accepted: Boolean) {
        try {
            invokeSafely(navController(), StateCheckFunction(2))
            if (accepted) {
                val handler = surveyState.disclaimerCallback
                // An accepted disclaimer always reports true; a declined one never calls the
                // callback.
                handler?.invoke(true)
            }
        } finally {
            surveyState.disclaimerCallback = null
        }
    }

    /**
     * Makes the same TaskItem factory call as onTaskShown, so the answer matches whether
     * onTaskShown could build a task from the same lock.
     */
    override fun shouldLockTask(from: LockedTaskFragment, lock: Lock<*>): Boolean {
        return (lock as? TaskLock)?.let { tl ->
            TaskItem.TaskItemFactory.create(strings(), style(), tl.conditionable)
        } != null
    }

    /**
     * The status of a survey reported from outside the survey page (a link back from the survey's
     * site): the survey coordinator goes on from it as when the page ends the survey.
     */
    internal fun handleSurveyResult(status: SurveyStatusResponse) {
        surveyCoordinator.handleSurveyResult(status)
    }

    companion object {

        /**
         * Pages carrying a survey id are handled by the survey coordinator.
         */
        @JvmStatic
        fun isSurveyPage(fragment: WebViewFragment): Boolean {

            val args = fragment.args
            val surveyId = args.identifier

            return surveyId != null

        }

    }

}
