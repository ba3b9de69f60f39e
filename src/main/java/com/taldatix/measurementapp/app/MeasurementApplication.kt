package com.taldatix.measurementapp.app

import app.callbacks4.ConnectionState
import app.callbacks4.LifecycleListener
import app.callbacks4.ManagedRuntime
import app.lambdas.RoutingLambda
import app.logging.PermissionState
import app.measurement.viewmodel.ConfigurationHolder
import lanvibex.cache.Feature
import app.attribution.TaskCompletionListener
import com.taldatix.measurementapp.common.CommonDependency
import com.google.firebase.messaging.FirebaseMessaging
import dialog.ViewFactory
import org.lanvibex.foundation.platform.PermissionType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ApplicationCallbacks(
    private val enabled: Boolean,
    private val application: MeasurementApplication
) : LifecycleListener, KoinComponent {

    /**
     * These are unsynchronized lazies, so the first read must not race across threads.
     */
    private val permissionController: Lazy<ViewFactory> = inject(CommonDependency.PERMISSION_CONTROLLER, mode = LazyThreadSafetyMode.NONE)
    private val configurationContainer: Lazy<ConfigurationHolder> = inject(CommonDependency.CONFIGURATION_CONTAINER, mode = LazyThreadSafetyMode.NONE)

    override fun onPermissionRequested(
        permissionType: PermissionType,
        platformPermissionState: PermissionState,
        feature: Feature,
        completion: RoutingLambda
    ): Boolean = permissionController.value.requestPermission(permissionType, platformPermissionState, feature, completion).let { true }

    override fun onMessageReceived(message: String) = Unit

    override fun onValueChanged(
        runtime: ManagedRuntime,
        fromState: ConnectionState,
        toState: ConnectionState
    ) = Unit

    override fun onLowMemory() = Unit

    override fun onPause() {
        // When disabled, no token fetch starts on pause.
        if (!enabled) return

        // A token fetch is requested on every pause. Completion is handled by
        // TaskCompletionListener, which gets the application and these callbacks.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(TaskCompletionListener(application, this))
    }

    override fun onStart() = Unit

    override fun onStop() = Unit

    override fun onResume() = Unit
}
