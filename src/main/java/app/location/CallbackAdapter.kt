package app.location

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.error.BluedotError
import app.location.ErrorListener
import au.com.melmeren.point.net.engine.PointEngine
import com.taldatix.measurementapp.polls.PollsFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.ScheduledFuture

/**
 * called holds a different type for each interface. Each callback casts it to its own type, so a
 * mismatched use throws ClassCastException.
 */
class CallbackAdapter(val called: Any) : ErrorListener, SwipeRefreshLayout.OnRefreshListener, OnCompleteListener<Any> {
    override fun onError(bluedotError: BluedotError?) {
        if (bluedotError != null) {
            SdkLogger.writeLog((called as PointEngine).context, "Error during error reset " + bluedotError.reason, true)
        } else {
            SdkLogger.writeLog((called as PointEngine).context, "Successfully reset due to error", true)
        }
    }

    override fun onRefresh() {
        (called as PollsFragment).loadPolls()
    }

    override fun onComplete(task: Task<Any>) {
        (called as ScheduledFuture<*>).cancel(false)
    }
}
