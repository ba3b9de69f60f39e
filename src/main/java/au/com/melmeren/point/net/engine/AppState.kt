/*
 * Holds a snapshot of the location and notification permissions, battery level, last transition
 * time, view state and whether the engine has a notification configured. The snapshot can cross
 * process boundaries as a Parcelable and can be stored as JSON through a generated Moshi adapter.
 * loadState gathers each value from helper functions and engine singletons. writeToParcel and the
 * Parcel constructor must handle the same six values in the same order. equals and hashCode cover
 * all six fields.
 */
package au.com.melmeren.point.net.engine

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.error.getBatteryLevel
import app.error.getLocationPermissionState
import app.location.AuthorizationStatus
import app.location.LocationPermission
import app.location.AppState3
import com.squareup.moshi.JsonClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
class AppState(
    val locationPermission: LocationPermission,
    val notificationPermission: AuthorizationStatus,
    val batteryLevel: Int,
    val lastRuleUpdate: Instant?,
    val viewState: AppState3,
    val foregroundServiceEnabled: Boolean
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them. Enums travel by name, so
     * valueOf throws if the name matches no constant, and !! throws if a null string was read.
     */
    constructor(parcel: Parcel) : this(
        LocationPermission.valueOf(parcel.readString()!!),
        AuthorizationStatus.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readSerializable() as Instant?,
        AppState3.valueOf(parcel.readString()!!),
        parcel.readInt() != 0
    )

    companion object CREATOR : Parcelable.Creator<AppState> {
        // Is suspend because the view state is read on the Main dispatcher. Every other value is
        // read on the caller's context.
        suspend fun loadState(context: Context): AppState {
            val lp = getLocationPermissionState(context)
            // Below Android 13 (TIRAMISU) there is no runtime notification permission, so the
            // status is treated as authorized. On newer versions it depends on whether
            // POST_NOTIFICATIONS is granted.
            val np = when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ->
                    AuthorizationStatus.AUTHORIZED
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED ->
                    AuthorizationStatus.DENIED
                else ->
                    AuthorizationStatus.AUTHORIZED
            }

            val bl = getBatteryLevel(context)
            // The engine's last transition time is what fills the lastRuleUpdate field.
            val lU = PointEngine2.getInstance4(context).lastTransitionTime

            // The view state is read on the main thread.
            val mainLP = withContext(Dispatchers.Main) {
                AppState3.current(context)
            }

            // True when the engine has a notification object set. This does not check whether a
            // foreground service is actually running.
            val fs = PointEngine.Provider.getInstance(context).notification != null

            return AppState(lp, np, bl, lU, mainLP, fs)
        }

        override fun createFromParcel(source: Parcel): AppState = AppState(source)

        override fun newArray(size: Int): Array<AppState?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(locationPermission.name)
        dest.writeString(notificationPermission.name)
        dest.writeInt(batteryLevel)
        // Instant is written with writeSerializable. A null value is allowed and is read back as
        // null through the cast to Instant?.
        dest.writeSerializable(lastRuleUpdate)
        dest.writeString(viewState.name)
        // The boolean is stored as 1 or 0, and the constructor treats any non-zero int as true.
        dest.writeInt(if (foregroundServiceEnabled) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppState) return false

        if (locationPermission != other.locationPermission) return false
        if (notificationPermission != other.notificationPermission) return false
        if (batteryLevel != other.batteryLevel) return false
        if (lastRuleUpdate != other.lastRuleUpdate) return false
        if (viewState != other.viewState) return false
        if (foregroundServiceEnabled != other.foregroundServiceEnabled) return false

        return true
    }

    /**
     * Combines the fields with the usual 31 multiplier, and a null lastRuleUpdate contributes 0.
     * This agrees with equals, because both use the same six fields.
     */
    override fun hashCode(): Int {
        var result = locationPermission.hashCode()
        result = 31 * result + notificationPermission.hashCode()
        result = 31 * result + batteryLevel
        result = 31 * result + (lastRuleUpdate?.hashCode() ?: 0)
        result = 31 * result + viewState.hashCode()
        result = 31 * result + (if (foregroundServiceEnabled) 1 else 0)
        return result
    }

    override fun toString(): String =
        "AppState(locationPermission=$locationPermission, notificationPermission=$notificationPermission, " +
            "batteryLevel=$batteryLevel, lastRuleUpdate=$lastRuleUpdate, viewState=$viewState, " +
            "foregroundServiceEnabled=$foregroundServiceEnabled)"
}
