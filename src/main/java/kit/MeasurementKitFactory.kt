package kit

import app.callbacks4.ConnectionState
import app.callbacks4.ManagedRuntime
import app.callbacks4.ModuleDescriptor
import app.callbacks4.RuntimeBase
import app.device.DeviceProperties
import app.device.MeasurementKit
import app.device.MeasurementModule
import app.device.OrderComparator
import kotlin.reflect.KClass
import org.lanvibex.foundation.platform.AndroidPlatformContext

/**
 * Builds the measurement kit: a runtime over the kit's own module and [customModules], in the
 * order of each module's `order` (modules of equal order keep the order given). The kit does
 * nothing until it is started.
 */
@Suppress("UNCHECKED_CAST")
fun <S : ConnectionState> createMeasurementKit(
    clientId: String,
    clientSecret: ByteArray,
    customModules: List<ModuleDescriptor<S>>,
    platformContext: AndroidPlatformContext,
    configuration: Map<String, String>,
    deviceInfo: DeviceProperties,
    debugMode: Boolean,
): ManagedRuntime<S> {
    // The kit's own module and states are MeasurementKit's, the only S the kit is made for.
    val modules = (customModules + MeasurementModule(clientId, clientSecret, deviceInfo) as ModuleDescriptor<S>)
        .sortedWith(OrderComparator<S>())
    return RuntimeBase(ArrayList(modules), platformContext, configuration, debugMode, MeasurementKit::class as KClass<S>)
}
