package app.ui.geofence;

import au.com.melmeren.point.net.engine.event.AppInfo;
import au.com.melmeren.point.net.engine.event.DeviceInfo;
import au.com.melmeren.point.net.engine.event.TriggerEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.threeten.bp.Instant;

/**
 * Trigger data: its source, time, device and app info, and the trigger events.
 */
public interface TriggerSnapshot {

    @NotNull
    NotificationType getTriggerSource();

    /**
     * Uses the threeten backport Instant, not java.time.
     */
    @NotNull
    Instant getTimestamp();

    @NotNull
    DeviceInfo getDeviceInfo();

    @NotNull
    AppInfo getAppInfo();

    /**
     * Declared non-null, so a trigger without events returns an empty list, never null.
     */
    @NotNull
    List<TriggerEvent> getTriggerEvents();
}
