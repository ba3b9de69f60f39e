package app.location

import au.com.melmeren.point.net.engine.PointEngine
import au.com.melmeren.point.net.engine.resetEngineData
import au.com.melmeren.point.net.engine.event.TriggerEvent
import app.location.SessionInfo
import app.location.SessionInfoCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles the point engine session info.
 * It sends a trigger event of the type SDK_RESET and clears the geo trigger listener.
 */
class ResetTriggerHandler(val sessionInfoCallback: Any, val errorListener: Any) : SessionInfoCallback {
    /**
     * sessionInfoCallback must be a PointEngine and errorListener an ErrorListener here.
     */
    override fun onInfo(sessionInfo: SessionInfo?) {
        val pointEngine = sessionInfoCallback as PointEngine
        pointEngine.sendTriggerEvent(TriggerEvent.TriggerType.SDK_RESET, ScheduledAction())
        // The trigger event is already sent when a null context throws here.
        val context = pointEngine.context!!
        // Launch does not wait, so the listener is cleared and the foreground observer released
        // without waiting for the reset to finish.
        CoroutineScopeHolder().launch(Dispatchers.IO) {
            resetEngineData(context, errorListener as ErrorListener)
        }
        pointEngine.geoTriggeringListener = null
        BackgroundScope.onServiceEnded()
    }

}
