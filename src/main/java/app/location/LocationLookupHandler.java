package app.location;

import android.content.Context;
import android.location.Location;

import app.auth.Location2;
import app.location2.RestorePersistedRulesJob;
import app.location2.RuleSetManager;

import coroutines.CoroutineLauncher;

import metrics.DroppedEvent;

import synchronization.SynchronizationGuard;

import tasks.RequestToken;
import tasks.SuccessListener;

import upload.EventUploader;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The casts of engine and sink depend on the method called: EventUploader and HashMap for execute,
 * the engine and preferences types for onSuccess.
 */
public final class LocationLookupHandler implements SuccessListener, SynchronizationGuard.CriticalSection {
    public final Object engine;
    public final Object sink;

    public LocationLookupHandler(Object obj, Object obj2) {
        this.engine = obj;
        this.sink = obj2;
    }

    @Override // synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        EventUploader uploader = (EventUploader) this.engine;
        // Fails with NullPointerException right away if engine is null.
        uploader.getClass();
        // Each entry maps a key to an Integer count; every count is recorded as dropped with
        // reason INVALID_PAYLOD.
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.sink).entrySet()) {
            long intValue = ((Integer) entry.getValue()).intValue();
            DroppedEvent.Reason reason = DroppedEvent.Reason.INVALID_PAYLOD;
            String str = (String) entry.getKey();
            uploader.metrics.recordDropped(intValue, str, reason);
        }
        return null;
    }

    @Override // tasks.SuccessListener
    public void onSuccess(Object obj) {
        Location location = (Location) obj;
        au.com.melmeren.point.net.engine.g_2 pointEngine = (au.com.melmeren.point.net.engine.g_2) this.engine;
        Context context = pointEngine.f;
        au.com.melmeren.point.net.engine.k_2 bluedotPreferences = (au.com.melmeren.point.net.engine.k_2) this.sink;

        if (location == null || location.getTime() < System.currentTimeMillis() - 1800000) {
            //no lastLocation or lastLocation is older than 30 min : request a fresh one
            pointEngine.k.d(new RequestToken()).e(new TracedSuccessHandler(pointEngine, bluedotPreferences));
        } else {
            //lastLocation is valid: pass it to our callback
            Location2 location2 = new Location2(location);
            bluedotPreferences.d(location2);
            SdkLogger.writeLog(context, "PE getLastKnownLocation " + location.getLatitude() + "," + location.getLongitude() + " Time: " + location.getTime() + " Accuracy " + location.getAccuracy(), true);
            pointEngine.a(location);
        }
        // Runs on both paths; when a fresh fix was requested, its result arrives later through
        // TracedSuccessHandler.
        au.com.melmeren.point.net.engine.j_2.a(context).e.add(pointEngine);
        RuleSetManager ruleSetManager = pointEngine.j;
        // Launched on the rule set manager's own scope, so this method returns without waiting for
        // the restore.
        CoroutineLauncher.launch(ruleSetManager.scope, null, null, new RestorePersistedRulesJob(ruleSetManager, null), 3);
    }
}
