package app.configuration

import com.taldatix.measurementkit.model.common.ServerMaintenanceWindow
import kotlin.time.Duration

/**
 * Either field may be null. A null window means no maintenance window is known.
 */
internal data class ServerMaintenanceData(val window: ServerMaintenanceWindow?, val timeUntilStart: Duration?)
