/*
 * Asks the fused location client for one high-accuracy fix and falls back to the stored last
 * location when it returns null. It then records the result on the engine and the throttle and
 * passes it to processLocation.
 */
package au.com.melmeren.point.net.engine

import app.auth.Location2
import app.location.SdkLogger
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import kotlinx.coroutines.tasks.await

internal suspend fun RuleEngine.fetchLocation(fusedLocationClient: FusedLocationProviderClient) {
    val cancellationTokenSource = CancellationTokenSource()
    val task = fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.token)
    // await suspends until the task completes; a failed task rethrows its exception here.
    val currentLocation = task.await()
    val location: Location2 = if (currentLocation == null) {
        SdkLogger.writeLog(context, "EE evaluatePostRuleUpdate getCurrentLocation IS NULL", true)
        // The stored fallback can be the all-default location (0, 0, time 0) if nothing was ever
        // saved; context must be non-null or this throws.
        BluedotPreferences.getInstance(context!!).loadLastLocation()
    } else {
        Location2(currentLocation)
    }
    lastLocationUpdate = location
    SdkLogger.writeLog(context, "EE evaluatePostRuleUpdate lastLocationUpdate${lastLocationUpdate.accuracy} ${lastLocationUpdate.point}", true)
    // The throttle is given the location's own time, which for the fallback is the saved timestamp
    // rather than now.
    throttle.recordLocationTime(lastLocationUpdate.time)
    processLocation(lastLocationUpdate)
}
