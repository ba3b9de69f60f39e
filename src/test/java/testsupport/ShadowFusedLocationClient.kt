package testsupport

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Play services' fused location provider, which Robolectric doesn't have: the client the app gets
 * from LocationServices (play-services-location's FusedLocationProviderClient implementation)
 * answers from Robolectric's LocationManager, so the locations a test feeds there
 * (ShadowLocationManager.simulateLocation) reach the app's location callbacks.
 */
@Implements(className = "com.google.android.gms.internal.location.zzbi", isInAndroidSdk = false)
class ShadowFusedLocationClient {
    private val listeners = HashMap<LocationCallback, LocationListener>()

    private val manager: LocationManager
        get() = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)!!

    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        removeLocationUpdates(callback)
        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
        listeners[callback] = listener
        manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, request.intervalMillis, 0f, listener, looper ?: Looper.getMainLooper())
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
        return Tasks.forResult(null)
    }

    @Implementation
    fun getLastLocation(): Task<Location> = Tasks.forResult(manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER))
}
