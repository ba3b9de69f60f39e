package app.location

import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import au.com.melmeren.point.net.engine.PointEngine
import au.com.melmeren.point.net.engine.ResetEngineData
import au.com.melmeren.point.net.engine.event.TriggerEvent
import app.location.SessionInfo
import app.location.SessionInfoCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles the point engine session info.
 * It sends a trigger event of the type SDK_RESET and clears the geo trigger listener.
 */
class ResetTriggerHandler(val sessionInfoCallback: Any, val errorListener: Any) : SessionInfoCallback, r6.e_2, ViewPager2.g_2 {
    /**
     * sessionInfoCallback must be a PointEngine and errorListener an ErrorListener here.
     */
    override fun onInfo(sessionInfo: SessionInfo) {
        val pointEngine = sessionInfoCallback as PointEngine
        pointEngine.sendTriggerEvent(TriggerEvent.EventType.SDK_RESET, RetryAction())
        // The trigger event is already sent when a null context throws here.
        val context = pointEngine.context!!
        // Launch does not wait, so the listener is cleared and the callback is notified without
        // waiting for the reset to finish.
        CoroutineScopeHolder().launch(Dispatchers.IO) {
            ResetEngineData(context, errorListener as ErrorListener)()
        }
        pointEngine.geoTriggeringListener = null
        val callback = BackgroundScope.callback
        if (callback != null) {
            BackgroundScope.launch(Dispatchers.Main) {
                CallbackNotifyJob(callback)()
            }
        }
    }

    /**
     * This path expects sessionInfoCallback to be a String and errorListener a k7.e_2.a_2 instead.
     */
    override fun b(container: r6.s_2): Any {
        val context = container.a(Context::class.java)
        val extractedValue = (errorListener as k7.e_2.a_2).b(context)
        return k7.a_2(sessionInfoCallback as String, extractedValue)
    }
}
