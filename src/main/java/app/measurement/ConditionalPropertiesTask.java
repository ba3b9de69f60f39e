/*
 * Fetches conditional user properties for an origin and expression from the connected remote
 * measurement service, then converts them to bundles. The finally block delivers the list to the
 * receiver on every exit path. When there is no connection or the remote call throws, the error is
 * logged with both strings and the empty list is delivered instead.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

public final class ConditionalPropertiesTask implements Runnable {

    public final String origin;

    public final String expression;

    public final AppMetadata appMetadata;

    public final com.google.android.gms.internal.measurement.q0_2 receiver;

    public final MeasurementManager manager;

    public ConditionalPropertiesTask(MeasurementManager measurementManager, String str, String str2, AppMetadata appMetadata, com.google.android.gms.internal.measurement.q0_2 receiver) {
        this.origin = str;
        this.expression = str2;
        this.appMetadata = appMetadata;
        this.receiver = receiver;
        this.manager = measurementManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.origin;
        MeasurementManager manager = this.manager;
        ArrayList<Bundle> bundles = new ArrayList<>();
        try {
            RemoteMeasurementService service = manager.service;
            // Returning here still runs the finally block, so the receiver gets an empty list.
            if (service == null) {
                manager.logger().error.logValues(str, this.expression, "Failed to get conditional properties; not connected to service");
                return;
            }
            bundles = BundleUtils.toBundles(service.getConditionalUserProperties(str, this.expression, this.appMetadata));
            // Reached only when the remote call and the conversion both succeed.
            manager.onServiceCallComplete();
        } catch (RemoteException e2) {
            manager.logger().error.logMessage("Failed to get conditional properties; remote exception", str, this.expression, e2);
        } finally {
            manager.utils().deliverBundles(this.receiver, bundles);
        }
    }
}
