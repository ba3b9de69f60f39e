/*
 * Pairs an optional maintenance window with the optional time until it starts.
 */
package app.configuration

import com.taldatix.measurementkit.model.common.ServerMaintenanceWindow
import kotlin.time.Duration

data class ServerMaintenanceData(val maintenanceWindow: ServerMaintenanceWindow?, val timeUntilStart: Duration?)
