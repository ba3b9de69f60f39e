/*
 * Singleton TypedSource whose type property returns the ServerMaintenanceData class.
 */
package app.configuration

import kotlin.reflect.KClass
import app.callbacks4.TypedSource

object ServerMaintenanceDataType : TypedSource<ServerMaintenanceData> {
    override val type: KClass<ServerMaintenanceData>
        get() = ServerMaintenanceData::class
}
