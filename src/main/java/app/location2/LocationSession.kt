package app.location2

import app.location.CallbackBridge
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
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
    var stopped = false
    var started = false

    abstract fun startLocationRequest(locationRequest: LocationRequest.a_2)

    abstract fun runStopAction(param: StopUpdatesAction)
}
