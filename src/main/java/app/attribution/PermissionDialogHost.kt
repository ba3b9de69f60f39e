package app.attribution

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import lanvibex.cache.Feature
import app.measurement.tasks.StringKey
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.logging.PermissionState
import app.prompt.ButtonRole
import dialog.ActionHandler
import dialog.ActivityHook
import dialog.DialogAction
import dialog.DialogFactory
import dialog.ErrorHandler
import dialog.ViewFactory
import dialog.StyleSheet
import lanvibex.cache.Removable

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.Pair

import org.lanvibex.common.UUID
import org.lanvibex.foundation.platform.Permission
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An Activity hook that hosts permission dialogs.
 */
class PermissionDialogHost : KoinComponent, ActivityHook {

    /**
     * Set only in attach(); reading it earlier throws UninitializedPropertyAccessException, and so
     * does everything that reads it.
     */
    lateinit var activity: AppCompatActivity

    /**
     * Null until attach() registers the launcher.
     */
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    @Suppress("UNCHECKED_CAST")
    val viewModel: PermissionViewModel by lazy {
        val creator = ViewModelCreator(2)
        val host = activity
        ViewModelLazy(
            PermissionViewModel::class,
            ActivityValueProvider(host, 0) as () -> ViewModelStore,
            ExtrasFactoryProvider(this, creator),
            CreationExtrasProvider(host, 0) as () -> CreationExtras
        ).value
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so these injected values must be first read from
     * one thread only.
     */
    private val dialogPresenter by inject<DialogFactory>(CommonDependency.DIALOG_PRESENTER, LazyThreadSafetyMode.NONE)

    private val permissionController by inject<ViewFactory>(CommonDependency.PERMISSION_CONTROLLER, LazyThreadSafetyMode.NONE)

    val stringRepository by inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    private val stylesheet by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    val errorHandler by inject<ErrorHandler>(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)

    val measurementKit = inject<ManagedRuntime<*>>(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)

    override fun attach(activity: AppCompatActivity) {
        this.activity = activity
        // registerForActivityResult must run before the activity reaches STARTED, otherwise it
        // throws, so attach() has to be called during creation.
        permissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ActivityResultHandler(this))

        val dialogObserver = PermissionObserver()

        // Add lifecycle observer that registers the permission handler and dismisses dialogs when the activity stops.
        activity.lifecycle.addObserver(dialogObserver)
    }

    /**
     * A permission observer that handles dialog lifecycle
     */
    inner class PermissionObserver : DefaultLifecycleObserver, ActionHandler {

        /**
         * Non-null from onCreate, and from each onResume, until the next onPause.
         */
        var dialogHandle: Removable? = null

        /**
         * A map of outstanding dialog requests.
         */
        val pendingDialogs = LinkedHashMap<UUID, Pair<Removable, (PermissionState) -> Unit>>()

        /**
         * Returns false without showing anything when the feature is not a
         * MeasurementStateFeatureFlag. Otherwise it returns true even if no dialog could be shown.
         */
        override fun canHandle(
            permissionType: Permission,
            platformPermissionState: PermissionState,
            feature: Feature,
            completion: (PermissionState) -> Unit): Boolean {
            val flag = feature as? MeasurementStateFeatureFlag ?: return false

            // Each request gets its own id, so several dialogs can be pending and a button removes
            // only its own entry.
            val id = UUID()
            val callback = DialogDismissCallback(this, id, completion)

            val (title, description, image) = when (permissionType) {
                is Permission.Location -> Triple(
                    StringKey.LOCATION_PERMISSION_DIALOG_TITLE,
                    StringKey.LOCATION_PERMISSION_DIALOG_DESCRIPTION,
                    stylesheet.image(CommonImageKey.LocationPermissionBanner).drawable)
                Permission.Microphone -> Triple(
                    StringKey.RECORDING_PERMISSION_DIALOG_TITLE,
                    StringKey.RECORDING_PERMISSION_DIALOG_DESCRIPTION,
                    stylesheet.image(CommonImageKey.MicrophonePermissionBanner).drawable)
                is Permission.Notifications -> Triple(
                    StringKey.NOTIFICATION_PERMISSION_DIALOG_TITLE,
                    StringKey.NOTIFICATION_PERMISSION_DIALOG_DESCRIPTION,
                    stylesheet.image(CommonImageKey.NotificationsPermissionBanner).drawable)
                Permission.AdTracking -> Triple(
                    StringKey.AD_TRACKING_DIALOG_TITLE,
                    StringKey.AD_TRACKING_DIALOG_DESCRIPTION,
                    stylesheet.image(CommonImageKey.AdTrackingPermissionBanner).drawable)
                Permission.UsageAccess -> Triple(
                    StringKey.APP_RESEARCH_DIALOG_TITLE,
                    StringKey.APP_RESEARCH_DIALOG_DESCRIPTION,
                    stylesheet.image(CommonImageKey.AppTrackingFeatureInfo).drawable)
                // Running unrestricted is asked for without a dialog of its own.
                is Permission.Unrestricted -> return false
            }

            // Once the platform state is known the user can only be sent to the settings.
            val determined = platformPermissionState != PermissionState.Undetermined
            // The dismiss action (Default) always comes first and the Positive action second.
            val actions = ArrayList<DialogAction>()
            // For Recording, the dismiss label reads as disabling media monitoring instead of "no
            // thanks".
            if (determined) {
                actions.addAll(listOf(
                    DialogAction(
                        title = if (permissionType is Permission.Microphone)
                            stringRepository.resolve(StringKey.MEDIA_MONITORING_DISABLE_TITLE)
                        else
                            stringRepository.resolve(StringKey.NO_THANKS_TITLE),
                        role = ButtonRole.Default,
                        action = DeniedPermissionHandler(this@PermissionDialogHost, flag, callback)),
                    DialogAction(
                        title = stringRepository.resolve(StringKey.OPEN_SETTINGS_TITLE),
                        role = ButtonRole.Positive,
                        action = PermissionActionHandler(callback, permissionType, this@PermissionDialogHost, 0).let { handler -> { action: DialogAction -> handler(action); Unit } })
                ))
            } else {
                // The state is still undetermined, so the user is asked directly; only AdTracking
                // labels its Positive button as opening the settings.
                actions.addAll(listOf(
                    DialogAction(
                        title = stringRepository.resolve(StringKey.NO_THANKS_TITLE),
                        role = ButtonRole.Default,
                        action = DeniedPermissionHandler(this@PermissionDialogHost, flag, callback)),
                    DialogAction(
                        title = if (permissionType is Permission.AdTracking)
                            stringRepository.resolve(StringKey.OPEN_SETTINGS_TITLE)
                        else
                            stringRepository.resolve(StringKey.I_AGREE),
                        role = ButtonRole.Positive,
                        action = PermissionRequestHandler(permissionType, callback, this@PermissionDialogHost, flag))
                ))
            }
            val titleText = stringRepository.resolve(title)
            val descriptionText = stringRepository.resolve(description)
            val handle = dialogPresenter.createDialog(
                activity,
                titleText,
                image,
                descriptionText,
                false,
                actions = actions)

            // With a null handle the request is not tracked, so onStop will not complete it; only
            // a button can.
            if (handle != null) {
                // This stores the raw completion, not the DialogDismissCallback, so cancelling in
                // onStop does not remove map entries.
                pendingDialogs[id] = Pair(handle, completion)
            }
            return true
        }

        fun onPermissionUpdate(
            permissionType: Permission,
            platformPermissionState: PermissionState,
            feature: Feature) {
        }

        override fun onCreate(owner: LifecycleOwner) {
            // Register this observer as the handler for permission requests.
            dialogHandle = permissionController.register(this)
        }

        override fun onResume(owner: LifecycleOwner) {
            // Registered again after each pause, such as the one the system's permission dialog causes.
            dialogHandle = permissionController.register(this)
        }

        override fun onPause(owner: LifecycleOwner) {
            // Unregister from the permission controller.
            dialogHandle?.remove()
            dialogHandle = null
        }

        override fun onDestroy(owner: LifecycleOwner) {
        }

        override fun onStart(owner: LifecycleOwner) {
        }

        override fun onStop(owner: LifecycleOwner) {
            // Cancel all pending dialogs on stop, this removes the dialog and completes
            // the request as undetermined.
            val dialogs = pendingDialogs
            // The loop calls raw completions, which leave the map unchanged, so iterating does not
            // throw ConcurrentModificationException. The map is cleared after the loop.
            for ((handle, completion) in dialogs.values) {
                handle.remove()
                // A request completes here only if no button has already removed it from the map.
                completion.invoke(PermissionState.Undetermined)
            }
            // Clear the dialog list.
            dialogs.clear()
        }
    }

    /**
     * A view model holding the pending permission request and the feature it was made for.
     */
    class PermissionViewModel : ViewModel() {

        /**
         * Held in the activity-scoped view model so it survives activity recreation.
         */
        var pendingCompletion: DialogDismissCallback? = null

        /**
         * Unknown until a request records the feature it was made for.
         */
        var feature: MeasurementStateFeatureFlag = MeasurementStateFeatureFlag.Unknown
    }
}

/**
 * Creates the view model selected by [kind] from its saved state handle.
 */
class ViewModelCreator(private val kind: Int) : (SavedStateHandle) -> ViewModel {

    override fun invoke(handle: SavedStateHandle): ViewModel = when (kind) {
        2 -> PermissionDialogHost.PermissionViewModel()
        else -> throw IllegalArgumentException("No view model for kind $kind")
    }
}

/**
 * Receives the answer to the system permission request that a permission dialog started. The
 * pending completion and feature are kept in the host's view model, so the answer reaches them
 * even when the activity was recreated in between.
 */
class ActivityResultHandler(private val host: PermissionDialogHost) : ActivityResultCallback<Map<String, Boolean>> {

    /**
     * All permissions granted gives Granted; a dismissed request (no answers) stays Undetermined;
     * anything else is Denied. A denial keeps the feature on: the measurement pauses for the
     * missing permission, and the next request offers to turn the feature off or open the settings.
     */
    override fun onActivityResult(result: Map<String, Boolean>) {
        val viewModel = host.viewModel
        val completion = viewModel.pendingCompletion ?: return
        viewModel.pendingCompletion = null
        val state = when {
            result.isEmpty() -> PermissionState.Undetermined
            result.values.all { it } -> PermissionState.Granted
            else -> PermissionState.Denied
        }
        completion(state)
    }
}
