/*
 * Lets one object serve as a swipe-refresh listener, a string-read delegate and a Crashlytics task
 * continuation, with each method casting owner to the type it needs. The read delegate fetches a
 * preference value by key and turns every failure into a logged error plus the same fallback value
 * used as the getString default. The continuation reports whether a sent report was enqueued and
 * removes its file afterwards. The refresh listener forwards to the fragment's view model.
 */
package app.action;

import app.location.ContextLogger;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldatix.ext.BeatgridReadDelegate;
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment;
import com.taldatix.mobilesync.MobileSyncException;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;

import app.audio.MobileSyncRuntime;
import com.google.android.gms.tasks.Continuation;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;

/**
 * One adapter serves three callbacks; owner must be a MobileSyncRuntime for readDelegate and a
 * ZenreRixWinnersFragment for onRefresh, while c ignores it.
 */
public final class MultiCallbackAdapter implements SwipeRefreshLayout.OnRefreshListener, BeatgridReadDelegate, Continuation<CrashlyticsReportWithSessionId, Boolean> {
    public final Object owner;

    public MultiCallbackAdapter(Object owner) {
        this.owner = owner;
    }

    @Override
    public String readDelegate(long handle, String str) {
        // The cast sits before the try, so a wrong owner type throws ClassCastException to the
        // caller instead of being logged and swallowed.
        MobileSyncRuntime mobileSyncRuntime = (MobileSyncRuntime) owner;
        ContextLogger contextLogger = mobileSyncRuntime.logger;
        try {
            // Lets the IOException handler compile; the read can throw it without declaring it.
            if (false) {
                throw (IOException) null;
            }
            // A missing key yields the same fallback that the catch blocks return, so callers
            // cannot tell an absent key from a failed read.
            return mobileSyncRuntime.storage.provider.getPreferences().getString(str, "");
        } catch (IOException ioException) {
            try {
                contextLogger.setError(new MobileSyncException("Store read failed.", ioException));
            } catch (Throwable ignored) {
                // Failures while reporting the error are ignored.
            }
            return "";
        } catch (SecurityException securityException) {
            try {
                // SecurityException gets its own message, and it must be caught before Throwable,
                // since Java rejects a catch already covered by a broader one above it.
                contextLogger.setError(new MobileSyncException("Store read failed. Please check your App permissions.", securityException));
            } catch (Throwable ignored) {
                // Failures while reporting the error are ignored.
            }
            return "";
        } catch (OutOfMemoryError outOfMemoryError) {
            // An out-of-memory error is stored as-is in the logger's thread-local lastError rather
            // than wrapped in a new exception object.
            try {
                ((ThreadLocal) contextLogger.lastError).set(outOfMemoryError);
            } catch (Throwable ignored) {
                // Failures while reporting the error are ignored.
            }
            return "";
        } catch (Throwable throwable) {
            try {
                contextLogger.setError(new MobileSyncException("Store read failed. Please check your App configuration.", throwable));
            } catch (Throwable ignored) {
                // Failures while reporting the error are ignored.
            }
            return "";
        }
    }

    @Override
    public Boolean then(Task<CrashlyticsReportWithSessionId> task) {
        boolean enqueued = true;
        // getResult is read only after isSuccessful, since the Tasks API throws from getResult on
        // a task that failed.
        if (task.isSuccessful()) {
            CrashlyticsReportWithSessionId report = task.getResult();
            Logger logger = Logger.getLogger();
            logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId());
            File reportFile = report.getReportFile();
            // A failed delete only logs a warning; the method still returns true because the
            // report itself was enqueued.
            if (reportFile.delete()) {
                logger.d("Deleted report file: " + reportFile.getPath());
            } else {
                logger.w("Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
            return enqueued;
        }
        // The failure is logged with the task's exception and false is returned; the report file
        // is left where it is.
        enqueued = false;
        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
        return enqueued;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        ((ZenreRixWinnersFragment) this.owner).getZenreRixViewModel().refresh();
    }
}
