/*
 * Checks that platform services are available before bundling an event for a receiver. If the
 * check returns any nonzero status, it logs a warning and delivers an empty byte array, so the
 * receiver still gets a reply. Otherwise it enqueues a BundleRequestTask on the manager, carrying
 * the event, app id and receiver, which does the actual work later.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import availability.AvailabilityChecker;
import component.ComponentHolder;
import lookup.ManagerLookup;

public final class BundleUploadTask implements Runnable {

    public final com.google.android.gms.internal.measurement.q0_2 receiver;

    public final EventParcel event;

    public final String appId;

    public final AppMeasurementDynamiteService service;

    public BundleUploadTask(AppMeasurementDynamiteService appMeasurementDynamiteService, com.google.android.gms.internal.measurement.q0_2 receiver, EventParcel event, String str) {
        this.receiver = receiver;
        this.event = event;
        this.appId = str;
        this.service = appMeasurementDynamiteService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MeasurementManager manager = ManagerLookup.from(this.service.c);
        ComponentHolder holder = manager.utils();
        // The availability check uses the subscriber's context held by the manager's utility
        // component; a result of 0 is the only value that proceeds.
        int status = AvailabilityChecker.instance.check(((Subscriber) holder.owner).context, 12451000);
        com.google.android.gms.internal.measurement.q0_2 receiver = this.receiver;
        if (status != 0) {
            manager.logger().warning.log("Not bundling data. Service unavailable or out of date");
            manager.utils().deliverBytes(receiver, new byte[0]);
        } else {
            manager.enqueue(new BundleRequestTask(manager, this.event, this.appId, receiver));
        }
    }
}
