package plugin

import android.app.Service
import android.content.Context
import app.callbacks4.ConnectionState
import app.callbacks4.ForegroundServiceLogger
import app.callbacks4.LifecycleListener
import app.callbacks4.ManagedRuntime
import app.callbacks4.Removable
import app.callbacks4.RuntimeBase
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PermissionState
import app.logging.PowerState
import lanvibex.cache.Feature
import org.lanvibex.foundation.platform.Permission
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

/** The context the runtime attaches a plug-in with. */
typealias PluginContext = RuntimeBase<*>.PluginContext

/** The services plug-ins run. */
object PluginService {
    /** Runs the foreground service [serviceClass] for a plug-in (see [ForegroundServiceLogger.ServiceRunner]). */
    class ServiceRunner<T : Service>(
        context: Context,
        serviceClass: KClass<T>,
    ) : ForegroundServiceLogger.ServiceRunner<T>(context, serviceClass)
}

/** Hears of the life of a plug-in's service of type [T]. */
interface ServiceListener<T : Service> : ForegroundServiceLogger.ServiceRunner.Listener

/**
 * Runs [onChange] whenever [property] of the plug-in [context] has changed (and once at once when
 * [invokeInitial]). The value is compared after each event of the runtime, such as a change of its
 * state. The returned handle stops the observation.
 */
fun <P : PluginContext, T> observePluginProperty(
    context: P,
    property: KProperty1<P, T>,
    invokeInitial: Boolean,
    onChange: () -> Unit,
): Removable {
    @Suppress("UNCHECKED_CAST")
    val runtime = context.runtime as RuntimeBase<ConnectionState>
    val listener = PropertyWatcher(property.get(context)) { property.get(context) }
    listener.onChange = onChange
    if (invokeInitial) onChange()
    return runtime.bind(listener)
}

/** Calls onChange when the value [read] returns differs from the one seen last. */
private class PropertyWatcher<T>(
    private var last: T,
    private val read: () -> T,
) : LifecycleListener<ConnectionState> {
    var onChange: () -> Unit = {}

    private fun check() {
        val value = read()
        if (value != last) {
            last = value
            onChange()
        }
    }

    override fun onStart() = check()
    override fun onEvent(event: Availability) = check()
    override fun onError(level: AccountEvent) = check()
    override fun onResume() = check()
    override fun onState(state: PowerState) = check()
    override fun onFeatureChanged(feature: Feature, enabled: Boolean) = check()
    override fun onPause() = check()
    override fun onStop() = check()
    override fun onMessage(message: String?) = check()
    override fun checkPermission(
        permission: Permission,
        state: PermissionState,
        feature: Feature,
        completion: (PermissionState) -> Unit,
    ): Boolean = false

    override fun onValueChanged(machine: ManagedRuntime<ConnectionState>, previous: ConnectionState, next: ConnectionState) = check()
    override fun onAttributes(machine: ManagedRuntime<ConnectionState>, attributes: Map<String, String>) = check()
    override fun onFailure(runtime: RuntimeBase<*>, cause: Throwable) = check()
    override fun onLowMemory() = check()
}
