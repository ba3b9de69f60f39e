/*
 * Runs one of several deferred actions, chosen by kind, against a target whose type must match
 * that kind, or the cast throws ClassCastException.
 */
package app.audio;

import android.util.Log;

import com.appsflyer.AFLogger;
import com.appsflyer.internal.AFh1rSDK;
import com.appsflyer.internal.AFj1jSDK;
import com.google.firebase.messaging.V_2;

public final class DispatchRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                AbstractGenerator task = (AbstractGenerator)this.target;
                // resumeOnError is shared with SignalRunnable as a run-once flag: the first run
                // sets it and may stop capture inline, and later runs do nothing until something
                // clears it.
                if (!task.resumeOnError) {
                    task.resumeOnError = true;
                    if (task.session.stopInline) {
                        task.stopCapture();
                        return;
                    } else {
                        return;
                    }
                }
                break;
            case 1:
                AFLogger.b(((AFh1rSDK[])this.target));
                break;
            case 2:
                AFj1jSDK.c(((AFj1jSDK)this.target));
                break;
            // Any kind other than 0, 1 or 2 lands here and expects the target to be a V_2.a_2.
            default:
                V_2.a_2 request = (V_2.a_2)this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.a.getAction() + " finishing.");
                request.b.d(null);
                break;
        }
    }
}
