package app.location2

import app.location.CallbackBridge
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

abstract class LocationSession(val locationUpdateCallback: CallbackBridge) : CoroutineScope {
    /**
     * A SupervisorJob keeps one failed child from cancelling the scope and later launches.
     */
    override val coroutineContext = SupervisorJob()

    /**
     * job and stopped are read and written under mutex.
     */
    var job : Job? = null
    val mutex = Mutex()
    @JvmField
    var stopped = false

    @JvmField
    var started = false

    /**
     * Hands one batch of fixes to the tracker, after the batch before it.
     */
    fun onLocationResult(result: LocationResult) {
        launch { LocationResultCoroutine(this@LocationSession, result)(this@LocationSession) }
    }

    abstract fun startLocationRequest(locationRequest: LocationRequest.Builder)

    /**
     * Stops the updates of this session; param, when given, runs once the current batch is done.
     */
    abstract fun runStopAction(param: StopUpdatesAction?)
}
