/*
 * Fetches user properties for an app from the manager's remote measurement service and delivers
 * them to a callback as a Bundle. When there is no connection the error is logged and no call is
 * made. A successful call converts the result and then notifies the manager, while a
 * RemoteException is only logged.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public final class UserPropertiesTask implements Runnable {
    public final String appId;
    public final com.google.android.gms.internal.measurement.q0_2 callback;
    /**
     * Passed through unchanged to getUserProperties.
     */
    public final boolean includeInternal;
    public final AppMetadata request;
    public final MeasurementManager service;
    public final String propertyName;

    public UserPropertiesTask(MeasurementManager service, String appId, String propertyName, AppMetadata request, boolean includeInternal, com.google.android.gms.internal.measurement.q0_2 callback) {
        this.appId = appId;
        this.propertyName = propertyName;
        this.request = request;
        this.includeInternal = includeInternal;
        this.callback = callback;
        this.service = service;
    }

    @Override
    public final void run() {
        MeasurementManager manager = this.service;
        Bundle bundle = new Bundle();
        try {
            // The field is read once into a local, so the null check and the remote call use the
            // same reference.
            RemoteMeasurementService measurementService = manager.remoteService;
            if (measurementService == null) {
                manager.logger().error.log(this.appId, this.propertyName, "Failed to get user properties; not connected to service");
            } else {
                AppMetadata appMetadata = this.request;
                // onRemoteCallSucceeded runs only after both the remote call and the conversion to
                // a Bundle have returned.
                bundle = BundleUtils.toBundle(measurementService.getUserProperties(this.appId, this.propertyName, this.includeInternal, appMetadata));
                manager.onRemoteCallSucceeded();
            }
        } catch (RemoteException e) {
            // Only RemoteException is caught; any other exception propagates after the finally
            // block has sent the bundle.
            manager.logger().error.log(this.appId, e, "Failed to get user properties; remote exception");
        } finally {
            // The callback always receives a bundle, empty when the lookup failed
            manager.utils().sendBundle(this.callback, bundle);
        }
    }
}
