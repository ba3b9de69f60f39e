package app.location;

import android.location.Location;

/**
 * Single-method callback that receives one Location fix.
 */
public interface LocationCallback {
    void onLocation(Location location);
}
