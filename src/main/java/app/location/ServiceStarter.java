/*
 * Starts the intent as a foreground service, so the service must then call startForeground.
 */
package app.location;

import android.content.Context;
import android.content.Intent;

public final class ServiceStarter {

    public static void startService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

}
