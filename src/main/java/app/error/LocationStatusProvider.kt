/*
 * Supplies helpers around location work: classifying location access, broadcasting SessionInfo
 * errors locally, building WorkManager constraints and reading the battery level.
 * notifyMissingItem and broadcastError build the same intent action and extra key, so receivers
 * read the error the same way from either path.
 */
package app.error

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.location.LocationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.NetworkType
import app.location.LocationPermission
import app.location.SessionInfo
import au.com.melmeren.util.Version

internal fun getLocationPermissionState(context: Context): LocationPermission {
    val isEnabled = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .let { locationManager -> LocationManagerCompat.isLocationEnabled(locationManager) }

    // With location services off the result is RESTRICTED, whatever permissions are granted.
    if (!isEnabled) return LocationPermission.RESTRICTED

    val version = Build.VERSION.SDK_INT
    return when {
        ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED -> LocationPermission.DENIED
        // Background location is a separate permission only from Q; below that, fine access alone
        // counts as ALWAYS.
        version >= Build.VERSION_CODES.Q -> if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) LocationPermission.ALWAYS
        else LocationPermission.WHILE_USING
        else -> LocationPermission.ALWAYS
    }
}

/**
 * For item "config" this broadcasts a fatal AuthenticationError and returns "Error - No config
 * found".
 */
internal fun notifyMissingItem(context: Context, item: String): String {
    val msg = "Error - No $item found"
    Intent("bluedot_point_service_error").apply {
        putExtra("bluedot_error", AuthenticationError(msg, true))
    }.let {
        LocalBroadcastManager.getInstance(context).sendBroadcast(it)
    }
    return msg
}

internal fun broadcastError(error: SessionInfo, context: Context) {
    Intent("bluedot_point_service_error").apply {
        putExtra("bluedot_error", error)
    }.let {
        LocalBroadcastManager.getInstance(context).sendBroadcast(it)
    }
}

/**
 * Only a connected network is required; the battery, charging, storage and idle checks are all
 * switched off.
 */
internal fun createDefaultConstraints(): Constraints {
    val builder = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .setRequiresBatteryNotLow(false)
        .setRequiresCharging(false)
        .setRequiresStorageNotLow(false)
        .setRequiresDeviceIdle(false)

    return builder.build()
}

internal fun getBatteryLevel(context: Context): Int {
    var batteryLevel = -1
    // A null receiver reads the sticky battery intent without registering anything; if there is
    // none, the level stays -1.
    val batteryIntent: Intent? =
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    batteryIntent?.let {
        batteryLevel = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val batteryScale: Int = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Converts the reading to a percentage; for example, level 150 on scale 200 gives 75.
        batteryLevel = ((batteryLevel / batteryScale.toFloat()) * 100.0f).toInt()
    }

    return batteryLevel
}

/**
 * Splits the dotted string into three integers and passes them to Version in order.
 */
val sdkVersion: Version =
    "16.1.0".split('.').map { it.toInt() }.run { Version(get(0), get(1), get(2)) }
