/*
 * Turns a status code and optional extras into a ConnectionResult that subclasses deliver through
 * completeWith.
 */
package gmsclient;

import android.app.PendingIntent;
import android.os.Bundle;

import compat.ConnectionResult;

public abstract class ConnectionResultTask extends ResultTask {
    public final ServiceCallbacks session;
    public final Bundle extras;
    public final int statusCode;

    public ConnectionResultTask(final ServiceCallbacks session, final int status_code, final Bundle extras) {
        super(session);
        this.session = session;
        this.statusCode = status_code;
        this.extras = extras;
    }

    @Override
    public final void execute() {
        ConnectionResult result;
        if (this.statusCode == 0) {
            // A zero status ends quietly when the subclass reports needsResolution true; state is
            // reported only when a result is produced.
            if (this.needsResolution()) {
                return;
            }

            session.reportState(1, null);
            result = new ConnectionResult(8, null);
        } else {
            session.reportState(1, null);
            PendingIntent pendingIntent;
            if (this.extras != null) {
                // Without extras, or with no pendingIntent entry, the result carries a null
                // PendingIntent.
                pendingIntent = (PendingIntent)this.extras.getParcelable("pendingIntent");
            } else {
                pendingIntent = null;
            }

            result = new ConnectionResult(statusCode, pendingIntent);
        }

        this.completeWith(result);
    }

    public abstract void completeWith(final ConnectionResult result);

    /**
     * Consulted only when the status code is 0.
     */
    public abstract boolean needsResolution();
}
