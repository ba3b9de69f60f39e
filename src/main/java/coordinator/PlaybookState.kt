package coordinator

import android.content.ComponentCallbacks
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.api2.Coded
import app.api2.LocalizedString
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.RewardViewModel
import app.resource.ResolvedStyle
import app.resource.ResourceDescriptor
import app.resource.TermsPage
import app.task.TaskItem
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.module.provider.PersistentStorage
import dialog.AppConfiguration
import dialog.DialogFactory
import dialog.ErrorHandler
import org.koin.android.ext.android.inject
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexMessageBus
import org.lanvibex.model.gamification.DescriptionStyle
import org.lanvibex.model.gamification.Reward
import org.lanvibex.model.gamification.RewardSummary
import util.invokeSafely

/**
 * The base of the coordinators of the main screen's tabs. A coordinator drives the screens of its
 * tab: the activity hands it the tab's [NavController] in [attachNavController] (the hosting
 * activity is the controller's context), it reaches the kit and the app's services through Koin,
 * and what its screens ask for that only the main screen can do (for instance a task of another
 * tab) it hands to [onComplete] as a [Result]. The activity's lifecycle reaches it through
 * [onStart] and [onResumed].
 *
 * Nothing here may be used before [attachNavController]; the services are looked up on first use.
 */
abstract class PlaybookState<Result> : ComponentCallbacks {

    //region injectables
    private val kit: ManagedRuntime<MeasurementKit> by inject(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)

    /** The app's texts. */
    val localizer: Localizer by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    /** The app's style sheet: colors, fonts and images. */
    val fontSpec: dialog.StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    private val dialogPresenter: DialogFactory by inject(CommonDependency.DIALOG_PRESENTER, LazyThreadSafetyMode.NONE)
    private val appConfiguration: AppConfiguration by inject(CommonDependency.APP_CONFIGURATION, LazyThreadSafetyMode.NONE)
    private val failureHandler: ErrorHandler by inject(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)
    //endregion

    /**
     * Asked of the kit on first use, which blocks until the kit answers.
     */
    val persistentStorage: PersistentStorage by lazy(LazyThreadSafetyMode.NONE) {
        kit.sendBlocking(PersistentStorageMessage())
    }

    private var controller: NavController? = null

    /**
     * Receives what this coordinator hands to the main screen; nothing is told while it is null.
     */
    var onComplete: ((Result) -> Any?)? = null

    /**
     * Connects the coordinator to its tab's controller, and so to the activity that hosts it.
     * [observeViewModels] runs next, now that the activity is known.
     */
    open fun attachNavController(navController: NavController) {
        controller = navController
        observeViewModels()
    }

    /** Same as [attachNavController]. */
    fun setNavController(navController: NavController) = attachNavController(navController)

    /**
     * Runs once the activity is known, to set up what needs it. Nothing by default.
     */
    open fun observeViewModels() = Unit

    /** The activity has started. Nothing by default. */
    open fun onStart() = Unit

    /** The activity has been resumed. Nothing by default. */
    open fun onResumed() = Unit

    /**
     * Hands [result] to [onComplete].
     */
    fun dispatch(result: Result) {
        onComplete?.invoke(result)
    }

    /** Same as [dispatch]. */
    fun postEvent(result: Result) = dispatch(result)

    //region the host
    /**
     * The controller of the tab; throws before [attachNavController].
     */
    fun navController(): NavController =
        controller ?: throw IllegalStateException("${this::class.simpleName} has no NavController attached")

    /**
     * The activity that hosts the tab.
     */
    val activity: FragmentActivity
        @JvmName("hostActivity") get() = findActivity(navController().context)

    fun activity(): FragmentActivity = activity

    fun getActivity(): FragmentActivity = activity

    fun strings(): Localizer = localizer

    fun getStrings(): Localizer = localizer

    fun resources(): dialog.StyleSheet = fontSpec

    fun style(): dialog.StyleSheet = fontSpec

    fun getStyleProvider(): dialog.StyleSheet = fontSpec

    /** Shows the dialogs of the app, one at a time. */
    fun dialogHost(): DialogFactory = dialogPresenter

    fun getContext(): DialogFactory = dialogPresenter

    fun measurementKit(): ManagedRuntime<MeasurementKit> = kit

    fun getSyncSession(): ManagedRuntime<MeasurementKit> = kit

    /** The kit's persistent storage, which holds the measurement state among others. */
    fun measurementStateHolder(): PersistentStorage = persistentStorage

    fun storage(): PersistentStorage = persistentStorage

    fun getPreferences(): PersistentStorage = persistentStorage

    /** The app's configuration: its title, version and support address among others. */
    fun account(): AppConfiguration = appConfiguration

    fun getConfiguration(): AppConfiguration = appConfiguration

    /** The app's texts, for the coordinators' dialogs. */
    val commonStrings: Localizer get() = localizer

    /** The app's images, for the coordinators' dialogs. */
    val defaultDrawableCache: dialog.StyleSheet get() = fontSpec

    /** The activity the coordinators' dialogs show on. */
    val context: FragmentActivity
        @JvmName("dialogContext") get() = activity

    /** Shows the dialogs of the app, one at a time. */
    val dialogHost: DialogFactory
        @JvmName("dialogHostProperty") get() = dialogPresenter

    /** Handles the errors of the system screens the coordinator opens. */
    fun navigatorView(): ErrorHandler = failureHandler
    //endregion

    //region navigation
    /**
     * Pops the top screen of the tab. False when there is nothing to pop.
     */
    fun navigateUp(): Boolean = navController().navigateUp()

    /**
     * Closes the screen in front of the tab.
     */
    open fun dismiss() {
        navController().invokeSafely { navigateUp() }
    }

    /**
     * Runs [block] on [controller]; a route the current destination doesn't have is ignored.
     */
    fun invokeSafely(controller: NavController, block: (NavController) -> Any?) {
        controller.invokeSafely { block(this) }
    }

    /**
     * Follows [directions] from the current destination of [controller]; a route the current
     * destination doesn't have is ignored.
     */
    fun navigate(controller: NavController, directions: NavDirections) {
        controller.invokeSafely { navigate(directions) }
    }

    /**
     * Pops [this] fragment's screen off its controller.
     */
    @JvmName("hideFragmentLoadingOf")
    fun Fragment.hideFragmentLoading() {
        findNavController().invokeSafely { navigateUp() }
    }
    //endregion

    //region names the coordinators use for the services' members
    fun Localizer.get(key: LocalizedString, vararg arguments: Any): String = format(key, *arguments)

    fun Localizer.text(key: LocalizedString, vararg arguments: Any): String = format(key, *arguments)

    fun Localizer.translateString(key: LocalizedString, vararg arguments: Any): String = format(key, *arguments)

    fun dialog.StyleSheet.get(key: ResourceDescriptor): ResolvedStyle = style(key)

    fun dialog.StyleSheet.getDrawable(key: ResourceDescriptor): ResolvedStyle = style(key)

    fun TaskItem.hasLocks(): Boolean = hasLocks

    /** The title of the page. */
    val TermsPage.titleKey: StringKey get() = title

    fun AppConfiguration.version(): String = appVersion

    /** The reward summaries the kit publishes. */
    val RewardViewModel.rewardSummary: LiveData<RewardSummary> get() = actions

    /**
     * Runs [block] once the kit runs; at once when it already does.
     */
    fun LanviBexMessageBus.post(block: () -> Unit) = runWhenReady(block)

    /** Runs [task] once the kit runs; at once when it already does. */
    fun LanviBexMessageBus.post(task: Runnable) = runWhenReady { task.run() }

    /**
     * Sends [message] to the kit and returns its answer.
     */
    suspend fun LanviBexMessageBus.update(message: LanviBexMessage<*>): Any? = sendMessage(message)

    /**
     * Switches a measurement feature on or off; the kit's components are told of the change.
     */
    fun LanviBexMessageBus.setFeatureFlag(flag: MeasurementStateFeatureFlag, enabled: Boolean) =
        registerComponent(flag, enabled)

    fun app.callbacks4.Removable.cancel() = remove()

    /**
     * Describes the rewards of this summary that are about one of [rewardables], added up as one
     * reward about [mappedTo] (for instance every kind of XP as XP). Null when the summary has no
     * such reward.
     */
    @Suppress("UNCHECKED_CAST")
    fun RewardSummary.description(rewardables: Collection<Coded>, mappedTo: Coded, style: DescriptionStyle): String? {
        val grouped = rewards.filterIsInstance<Reward<*, *>>().filter { it.groupIdentifier in rewardables }
        if (grouped.isEmpty()) return null
        // Rewards about mappedTo itself give the item the others are counted as.
        val target = (grouped.firstOrNull { it.groupIdentifier == mappedTo } ?: grouped.first()).rewardable
        val total = grouped
            .map { (it as Reward<Coded, app.gamification.reward.KeyedItem<*>>).mapped(target) }
            .reduce { sum, reward -> (sum.plusOrNull(reward) ?: sum) as Reward<Coded, app.gamification.reward.KeyedItem<*>> }
        return total.description(localizer, false, style)
    }
    //endregion

    override fun onConfigurationChanged(newConfig: Configuration) = Unit

    @Deprecated("Deprecated in Android")
    override fun onLowMemory() = Unit

    private companion object {
        /**
         * The activity [context] is or wraps.
         */
        fun findActivity(context: Context): FragmentActivity {
            var current: Context? = context
            while (current != null) {
                if (current is FragmentActivity) return current
                current = (current as? ContextWrapper)?.baseContext
            }
            throw IllegalStateException("The NavController's context is not in an activity")
        }
    }
}
