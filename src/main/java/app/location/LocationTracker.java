/*
 * Keeps one tracker per process that takes in location fixes, filters them and hands them to the
 * registered listeners. Based on smoothed speed, distance to the nearest fence, the remote-config
 * market segment and whether the app is in the foreground, it also switches the location request
 * between fine, high, low-accuracy and low-power modes. A fix flows through onLocationReceived,
 * then applyFilter for high-priority fixes, then the listeners, and then a mode decision that may
 * call scheduleResume. Each start method first calls resetTimers, which stops the current session
 * and cancels the resume, starvation and GPS-stop jobs in PointController. The current mode,
 * pendingRestart and the static PriorityDefaults.defaultPriority are shared across all of these
 * paths.
 */
package app.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.melmeren.point.net.engine.ControlEngine;
import au.com.melmeren.point.net.engine.LocationUpdatesReceiver;
import au.com.melmeren.point.net.engine.PointEngine;
import au.com.melmeren.point.net.engine.PointEngine2;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import app.error.PermissionDeniedStatus;
import filter.AccuracyState;
import filter.TrackFilter;
import filter.TrackedLocation;
import provider.FusedSession;
import app.location2.LocationSession;
import provider.PendingIntentSession;
import app.location2.PointController;
import app.segment.MarketSegment;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives priority requests through onResult and owns all mode switching; getInstance creates the
 * shared instance.
 */
public final class LocationTracker implements ResultCallback {
    /**
     * Interval in milliseconds for the low-power request made by startLowPowerUpdates.
     */
    private static final long BG_INTERVAL = 60000;
    /**
     * Starting value for nextInterval; resumeUpdates restores it to this value.
     */
    private static final long FG_CHECK_INTERVAL = 10000;
    /**
     * The low-power switch fires only after more than this many identical high-priority fixes.
     */
    private static final int OUTLIER_COUNT = 4;
    /**
     * Substituted for the elapsed time when no update time is recorded; 10000 is not greater than
     * the default nextInterval of 10000, so it never triggers the switch alone.
     */
    private static final long OUTLIER_TIMEOUT = 10000;

    /**
     * Set once by getInstance, which keeps the context of its first caller.
     */
    public static LocationTracker instance;

    public final Context context;
    /**
     * Maps the requested priority to lastLocationTime at the moment the request started. Each
     * start method clears it and then writes one entry; onResult reads it to enforce its 5 second
     * window.
     */
    public final HashMap<PriorityLevel, Long> requestTimes;
    /**
     * Fix timestamp of the last accepted update for each priority, read by the identical-fix check
     * in onLocationReceived.
     */
    public final HashMap<PriorityLevel, Long> updateTimes;
    /**
     * Holds the resume, starvation and GPS-stop jobs; each schedule method cancels the old job
     * before replacing it.
     */
    public final PointController timers;
    public final FusedLocationProviderClient googleApiClient;
    public final MotionDetector motionSensor;
    public final PriorityDefaults priorityDefaults;
    /**
     * Its value field keeps the last high-accuracy TrackedLocation, which applyFilter compares
     * each new fix against.
     */
    public final TrackFilter trackFilter;

    /**
     * Built from the remote-config GPS triggering threshold plus a 10 m margin, truncated to a
     * whole number.
     */
    public final LongRange fineThreshold;
    /**
     * Built from the remote-config Wi-Fi triggering threshold, truncated to a whole number.
     */
    public final LongRange coarseThreshold;
    /**
     * The provider that runs to provide location callbacks
     */
    public LocationSession locationProvider;

    /**
     * Shared by the foreground and background sessions so that both report into this tracker.
     */
    public final CallbackBridge providerCallback;

    /**
     * Switched by onForegroundStateChanged and decides which kind of session is currently
     * installed.
     */
    public AppState2 serviceState = AppState2.FOREGROUND;

    public enum LocationMode {LOW_POWER, GPS, FINE, HIGH, LOW_ACCURACY}

    /**
     * The location request mode currently in use.
     */
    public LocationMode currentMode;

    /**
     * Set to -1 in the constructor.
     */
    public long startTime;

    /**
     * Set true by the fine, high and low-accuracy start methods and cleared by resetTimers.
     */
    public boolean isHighAccuracyRequestActive;

    /**
     * Stops startMotionDetection from registering a second time while detection is already on.
     */
    public boolean motionDetecting;

    /// reset on each location request
    public int restartCount;

    /**
     * Cleared in the constructor and in resetTimers.
     */
    public int ooO_errorCount;
    /**
     * Counts identical fixes seen while on high priority; it is cleared only when the low-power
     * switch fires.
     */
    public int outlierCount;
    /**
     * True while a scheduled resume is waiting. resumeUpdates and the fine, high and low-accuracy
     * starts clear it; startLowPowerUpdates leaves it as it is.
     */
    public boolean pendingRestart;
    /**
     * Timestamp of the last fix that was forwarded to listeners; start methods record it in
     * requestTimes.
     */
    public long lastLocationTime;
    /**
     * Delay of the most recently scheduled resume. The identical-fix check also compares elapsed
     * time against it.
     */
    public long nextInterval;
    /**
     * Wall-clock time at which the last resume was scheduled.
     */
    public long lastTimeSet;
    /**
     * -1 means unset. resetTimers stamps it with the current time, and the fine-accuracy switch in
     * onLocationReceived sets it back to -1.
     */
    public long stationarySince;
    /**
     * Reads the remote-config thresholds through the context parameter, then sets the counters,
     * collections and sessions, and builds or reuses the shared MotionDetector.
     */
    public LocationTracker(Context context) {

        // this.context is not assigned yet at this point
        fineThreshold = LongRange.single((long) (ControlEngine.getInstance(context).getRemoteConfig().getTriggeringOnGpsAccuracyThreshold() + 10.0));
        coarseThreshold = LongRange.single((long) ControlEngine.getInstance(context).getRemoteConfig().getTriggeringOnWifiAccuracyThreshold());

        this.restartCount = 0;

        this.requestTimes = new HashMap<>();
        this.updateTimes = new HashMap<>();

        this.startTime = -1;

        this.isHighAccuracyRequestActive = false;

        this.restartCount = 0;

        this.ooO_errorCount = 0;
        this.outlierCount = 0;
        this.pendingRestart = false;
        this.nextInterval = FG_CHECK_INTERVAL;
        this.lastTimeSet = -1;
        this.stationarySince = -1;
        this.timers = new PointController(this);
        // Because the initial mode is LOW_POWER, startLowPowerUpdates does nothing until some
        // other mode has been started.
        this.currentMode = LocationMode.LOW_POWER;

        this.context = context;

        googleApiClient = LocationServices.getFusedLocationProviderClient(context);

        providerCallback = new CallbackBridge(this);
        // The foreground fused session is installed by default; onForegroundStateChanged swaps it
        // for a PendingIntentSession in the background.
        locationProvider = new FusedSession(googleApiClient, providerCallback);
        SdkLogger.writeLog(context, "PS setting Foreground Location Provider by default", true);

        priorityDefaults = new PriorityDefaults();
        // With NONE, onResult reacts to any HIGH or LOW request, and resumeUpdates does nothing
        // until a start method sets HIGH or LOW.
        PriorityDefaults.defaultPriority = PriorityLevel.NONE;

        // The detector is a process-wide singleton, so only the first tracker builds it; later
        // trackers reuse it.
        if (MotionDetector.instance == null) {
            MotionDetector detector = new MotionDetector();
            detector.ready = false;
            detector.accelerometerValues = new float[3];
            detector.magneticValues = new float[3];
            detector.context = context;
            SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
            detector.sensorManager = sensorManager;
            Sensor accelerometer = detector.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            detector.magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // motion detection is only available with an accelerometer
            if (accelerometer != null) {
                detector.ready = true;
            }
            MotionDetector.instance = detector;
        }
        // Shares the singleton detector, which may have ready false when the device has no
        // accelerometer.
        this.motionSensor = MotionDetector.instance;

        trackFilter = new TrackFilter();
    }

    /**
     * Lazily creates the tracker on first use and returns the same object afterwards.
     */
    public static LocationTracker getInstance(Context context) {
        if (LocationTracker.instance == null)
            LocationTracker.instance = new LocationTracker(context);
        return LocationTracker.instance;
    }

    /**
     * The previous forwarded fix, which serves as the reference for duplicate detection and speed.
     */
    public Location lastLocation;
    public float speed;
    public float previousSpeed;

    @Override
    public final void onResult(PriorityLevel priority) {

        if (!priority.equals(PriorityDefaults.defaultPriority)) {
            long diff;
            if (requestTimes.containsKey(PriorityDefaults.defaultPriority))
                diff = (lastLocationTime - (requestTimes.get(PriorityDefaults.defaultPriority) != null ? requestTimes.get(PriorityDefaults.defaultPriority) : -1));
            else
                diff = -1;
            if (diff < 5000) {
                return;
            }

            switch (priority) {

                // A RETAIL device gets the 3 s high-accuracy request; every other segment gets the
                // 1 s fine request.
                case HIGH: {
                    if (this.getDeviceMode() == MarketSegment.RETAIL) {
                        startHighUpdates();
                    } else {
                        startFineAccuracyUpdates();
                    }
                }
                break;
                case LOW:
                    startLowAccuracyUpdates();
                    break;
            }
        }
    }

    /**
     * Runs when a scheduled resume fires. It clears pendingRestart and resets nextInterval to 10
     * s, then restarts the request that matches the current priority. NONE does nothing.
     */
    public final void resumeUpdates() {
        pendingRestart = false;
        nextInterval = FG_CHECK_INTERVAL;
        switch (PriorityDefaults.defaultPriority) {
            case HIGH:
                SdkLogger.writeLog(context, "PS resumeLocationUpdate High", true);

                applyDeviceMode();
                break;
            case LOW: {
                SdkLogger.writeLog(context, "PS resumeLocationUpdate Low", true);
                startLowAccuracyUpdates();
            }
            break;
        }
    }

    /**
     * Cancels any pending resume first, so that only the latest delay is kept in timers.resumeJob.
     */
    public final void scheduleResume(long delay) {

        String msg = "Scheduling LocationResume for " + delay;
        SdkLogger.writeLog(context, msg, true);
        // cancel a pending resume before launching a new one
        if (timers.resumeJob != null) {
            timers.resumeJob.cancel(null);
        }
        timers.resumeJob = timers.launchResume(delay);
    }

    /**
     * Keeps a single referenced GPS-stop job by cancelling the previous one before launching a new
     * one.
     */
    public final void scheduleGpsStop() {
        String msg = "Scheduling GpsStop for 10000";
        SdkLogger.writeLog(context, msg, true);
        if (timers.gpsStopJob != null) {
            timers.gpsStopJob.cancel(null);
        }
        timers.gpsStopJob = timers.launchGpsStop();
    }

    /**
     * Cancels and relaunches the starvation job, which restarts its countdown.
     */
    public final void scheduleStarvationCheck() {
        String msg = "Scheduling StarvationCheck for 30000";
        SdkLogger.writeLog(context, msg, true);

        if (timers.starvationJob != null) {
            timers.starvationJob.cancel(null);
        }
        timers.starvationJob = timers.launchStarvationCheck();
    }

    /**
     * RETAIL goes to the 3 s high request, and AUTOMOTIVE and DEFAULT go to the 1 s fine request.
     * Any other segment leaves the current request unchanged.
     */
    public final void applyDeviceMode() {
        switch (this.getDeviceMode()) {
            case RETAIL:
                startHighUpdates();
                break;

            case AUTOMOTIVE:
            case DEFAULT:
                startFineAccuracyUpdates();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when the engine is initialized, geo-triggering is running, the API level is 26 or
     * higher and no engine notification is set. Moving to the background replaces the fused
     * session with a PendingIntent session. Moving to the foreground restores the fused session
     * when the tracker was in the background or the current session had not started. Each swap
     * resets currentMode to LOW_POWER so that the following applyDeviceMode call is not skipped by
     * the mode guard.
     */
    public final void onForegroundStateChanged(boolean foreground) {

        boolean initialized = PointEngine.Provider.INSTANCE.getInstance(context).isInitialized();
        boolean geoTriggeringRunning = PointEngine.Provider.INSTANCE.getInstance(context).isGeoTriggeringRunning();
        if (initialized && geoTriggeringRunning &&
                (Build.VERSION.SDK_INT >= 26 &&
                        PointEngine.Provider.INSTANCE.getInstance(context).getNotification() == null)) {

            if (!foreground) {

                if (serviceState == AppState2.FOREGROUND) {

                    // Stops the foreground session before replacing it, so that it does not keep
                    // delivering callbacks next to the new one.
                    locationProvider.runStopAction(null);

                    serviceState = AppState2.BACKGROUND;
                    this.currentMode = LocationMode.LOW_POWER;

                    // App is in BACKGROUND, deliver updates through a broadcast receiver
                    Intent receiverIntent = new Intent(context, LocationUpdatesReceiver.class);
                    receiverIntent.setAction("au.com.melmeren.point.net.engine.PROCESS_UPDATES");
                    // From API 31 the PendingIntent has to be mutable so the fused provider can
                    // fill in the location result; older versions use FLAG_UPDATE_CURRENT.
                    int flags = Build.VERSION.SDK_INT < 31 ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_MUTABLE;
                    PendingIntent bgpi = PendingIntent.getBroadcast(context, 18, receiverIntent, flags);
                    // The background session delivers fixes as broadcasts to
                    // LocationUpdatesReceiver.
                    locationProvider = new PendingIntentSession(googleApiClient, bgpi, providerCallback);
                    SdkLogger.writeLog(context, "PS setBGProvider", true);
                    this.applyDeviceMode();
                }
            } else if ((this.serviceState == AppState2.BACKGROUND || !locationProvider.started)
            ) {
                SdkLogger.writeLog(context, "PS foregroundStateChanged: locationProviderManager.isRunning() " + locationProvider.started, true);

                // Stops the background session, or the session that never started, before the
                // fused one takes over.
                locationProvider.runStopAction(null);
                serviceState = AppState2.FOREGROUND;
                this.currentMode = LocationMode.LOW_POWER;

                locationProvider = new FusedSession(googleApiClient, providerCallback);
                SdkLogger.writeLog(context, "PS setFGProvider", true);
                this.applyDeviceMode();
            }
        }
    }

    /**
     * Compares accuracy, longitude and latitude for exact equality and ignores time. lastLocation
     * must be non-null, and every caller checks this first.
     */
    public final boolean isSameLocation(Location location) {
        return (this.lastLocation.getAccuracy() == location.getAccuracy() &&
                this.lastLocation.getLongitude() == location.getLongitude() &&
                this.lastLocation.getLatitude() == location.getLatitude());
    }
    /**
     * Drops fixes that are out of order or duplicated, then runs the identical-fix check and
     * records the fix time. High-priority fixes are filtered when remote config enables filtering.
     * A fix the filter marks as a bounce is only logged. Any other fix is passed to the listeners
     * and then drives the speed-based choice of request mode and resume delay.
     */
    public final void onLocationReceived(Location location) {

        if (this.lastLocation != null && this.lastLocation.getTime() > location.getTime()) {
            // ignore locations older than the last one

            String msg = "LU received out of order. Previous timestamp: " + this.lastLocation.getTime() + " New timestamp: " + location.getTime();
            SdkLogger.writeLog(context, msg, true);
            return;
        }

        // A duplicate has the same timestamp and the same accuracy and coordinates as the previous
        // fix.
        if (this.lastLocation != null && this.lastLocation.getTime() == location.getTime() && isSameLocation(location)) {
            // ignore locations that have been duplicated
            String msg = "Identical LU " + location.getLatitude() + ", " + location.getLongitude() + " at " + location.getTime();
            SdkLogger.writeLog(context, msg, true);
            return;
        }
        MarketSegment deviceMode = getDeviceMode();
        boolean isDeviceRetail = (deviceMode == MarketSegment.RETAIL);
        boolean isDeviceDefault = (deviceMode == MarketSegment.DEFAULT);
        // The identical-fix check applies only on high priority for RETAIL and DEFAULT devices
        // with a previous fix.
        if (this.lastLocation != null && PriorityDefaults.defaultPriority.equals(PriorityLevel.HIGH) && (isDeviceRetail || isDeviceDefault)) {

            // if a restart is pending, drop back to low power
            if (pendingRestart) {
                // While a resume is pending, the tracker stays on low power; the call does nothing
                // if it is already in LOW_POWER.
                startLowPowerUpdates();
            }

            // check if coordinate is the same
            if (isSameLocation(location) && !pendingRestart) {
                // check for outliers
                Long previousRunTime = updateTimes.get(PriorityDefaults.defaultPriority);
                // Compares wall-clock time with the stored fix timestamp. For example, the fifth
                // identical fix (count 5 > 4) arriving 12000 ms after the stored time, with
                // nextInterval 10000, switches to low power.
                long timeSinceLastProbe = previousRunTime != null ? System.currentTimeMillis() - previousRunTime : LocationTracker.OUTLIER_TIMEOUT;

                // adjust interval when identical updates are frequent
                int count = ++outlierCount;
                if (timeSinceLastProbe > nextInterval && count > OUTLIER_COUNT) {
                    startLowPowerUpdates();
                    scheduleStarvationCheck();
                    startMotionDetection();

                    outlierCount = 0;
                }
            }
        }

        // Recorded before filtering, so fixes that bounce still update this time.
        updateTimes.put(PriorityDefaults.defaultPriority, location.getTime());

        final TrackedLocation latestCoord = new TrackedLocation(location);

        TrackedLocation refinedLocation = latestCoord;

        // Filtering runs only for high priority and only when remote config enables it.
        if (ControlEngine.getInstance(context).getRemoteConfig().getFilteringEnabled() && PriorityDefaults.defaultPriority.equals(PriorityLevel.HIGH)) {
            refinedLocation = applyFilter(refinedLocation);
        }

        {
            // Writes a comma-separated record: time, latitude and longitude to 7 places, accuracy,
            // provider, priority, filter label, and speed and bearing, which are left blank when
            // the fix lacks them.
            String msg = "SDK_Location_Update at " + location.getTime() + "," +
                    String.format("%.7f,%.7f,%.3f,", location.getLatitude(), location.getLongitude(), location.getAccuracy()) +
                    location.getProvider() + "," +
                    PriorityDefaults.defaultPriority + ", " +
                    (refinedLocation.labelingString == null ? "" : refinedLocation.labelingString) + "," +
                    (location.hasSpeed() ? String.format("%.2f", location.getSpeed()) : "") + "," +
                    (location.hasBearing() ? String.format("%.2f", location.getBearing()) : "");
            SdkLogger.writeLog(context, msg, true);
        }

        // A bounced fix never reaches the listeners and does not update lastLocation, speed or
        // lastLocationTime.
        if (refinedLocation.accuracyState == AccuracyState.HighAccuracyBounce) {
            SdkLogger.writeLog(context, "HighAccuracyBounce", true);
        } else {
            lastLocationTime = location.getTime();
            CopyOnWriteArrayList<LocationCallback> listeners = ControlEngine.getInstance(context).getListeners();
            // Shifts the shared SpeedCalculator pair before the listeners run.
            SpeedCalculator.previousLocation = SpeedCalculator.latestLocation;
            SpeedCalculator.latestLocation = location;
            for (LocationCallback listener : listeners) {
                listener.onLocation(location);
            }

            // When the session has stopped, the mode decision is skipped and lastLocation is not
            // updated.
            if (this.locationProvider.stopped)
                return;

            // A value of -1 is treated as an unknown distance by every branch below.
            double distanceToFence = PointEngine2.Companion.getInstance4(context).getDistanceToFence();

            // Speed-based switching applies only to RETAIL and DEFAULT devices, only with a
            // previous fix and only while no resume is pending.
            if (lastLocation != null && (isDeviceRetail || isDeviceDefault) && !pendingRestart) {


                // Raw speed in m/s between the previous fix and this one.
                this.speed = getSpeed(lastLocation, location);

                // discard implausible speeds
                if (Float.isNaN(speed)) {
                    speed = 0.0f;
                } else {
                    // Readings above 50 m/s or below 0 are treated as 0.
                    if (speed > 50 || speed < 0.0) {
                        speed = 0.0f;
                    }
                }


                // Averages the raw speed with the previous smoothed speed. For example, a previous
                // speed of 2.0 and a raw speed of 4.0 give 3.0, which falls into the moving branch
                // because it is not below 3.0.
                location.setSpeed(speed = (previousSpeed + speed) / 2.0f);

                // The fix is stationary when the position changed but the smoothed speed is at
                // most 0.05 m/s. On high priority this drops to low power and relies on the
                // starvation check and motion detection to bring the tracker back.
                if (!isSameLocation(location) && (location.getSpeed() <= 0.05 || Float.isNaN(location.getSpeed()))) {
                    // stationary
                    if (PriorityDefaults.defaultPriority.equals(PriorityLevel.HIGH)) {
                        startLowPowerUpdates();
                        scheduleStarvationCheck();
                        startMotionDetection();
                    }
                } else if (location.getSpeed() < 3.0) {
                    if (PriorityDefaults.defaultPriority.equals(PriorityLevel.HIGH)) {
                        if (distanceToFence != -1) {
                            // Near a fence on a DEFAULT device, fine accuracy returns only once
                            // more than 10 s have passed since stationarySince was stamped. An
                            // unset stationarySince of -1 makes the difference huge, so fine
                            // accuracy starts at once.
                            if (distanceToFence < ControlEngine.getInstance(context).getRemoteConfig().getTriggeringOnGpsAccuracyThreshold() && isDeviceDefault) {
                                if (System.currentTimeMillis() - stationarySince > 10000) {
                                    startFineAccuracyUpdates();
                                    this.stationarySince = -1;
                                } else {
                                    startLowPowerUpdates();
                                    pendingRestart = true;
                                    // Delay is half the distance, in seconds, plus 5 s, capped at
                                    // 60 s. For example, 40 m gives 25000 ms and 200 m gives
                                    // 105000, which is capped to 60000.
                                    nextInterval = Math.min((long) ((distanceToFence / 2) * 1000) + 5000, 60000);
                                    lastTimeSet = System.currentTimeMillis();
                                    scheduleResume(nextInterval);
                                }
                            } else {
                                startLowPowerUpdates();
                                pendingRestart = true;
                                nextInterval = Math.min((long) ((distanceToFence / 2) * 1000) + 5000, 60000);
                                lastTimeSet = System.currentTimeMillis();
                                scheduleResume(nextInterval);
                            }
                        } else {
                            startLowPowerUpdates();
                            pendingRestart = true;
                            // With no known fence distance, the resume happens after 30 s.
                            nextInterval = 30000;
                            lastTimeSet = System.currentTimeMillis();
                            scheduleResume(nextInterval);
                        }
                    } else { // low priority
                        // On low priority, the tracker backs off for 100 s only when the fence is
                        // farther than the tracking threshold. A closer fence leaves the request
                        // unchanged, and an unknown distance backs off for 120 s.
                        if (distanceToFence != -1) {
                            if (distanceToFence > ControlEngine.getInstance(context).getRemoteConfig().getTrackingOnGpsAccuracyThreshold()) {
                                startLowPowerUpdates();
                                pendingRestart = true;
                                nextInterval = 100000;
                                lastTimeSet = System.currentTimeMillis();
                                scheduleResume(nextInterval);
                            }
                        } else {
                            startLowPowerUpdates();
                            pendingRestart = true;
                            nextInterval = 120000;
                            lastTimeSet = System.currentTimeMillis();
                            scheduleResume(nextInterval);
                        }
                    }
                } else {
                    // Fast movement, 3 m/s or more, so speed is non-zero in the divisions below.
                    if (PriorityDefaults.defaultPriority.equals(PriorityLevel.HIGH)) {
                        if (distanceToFence != -1)
                            if (distanceToFence < ControlEngine.getInstance(context).getRemoteConfig().getTrackingOnGpsAccuracyThreshold() && isDeviceDefault) {
                                if (System.currentTimeMillis() - stationarySince > 10000) {
                                    startFineAccuracyUpdates();
                                    this.stationarySince = -1;
                                } else {
                                    startLowPowerUpdates();
                                    pendingRestart = true;
                                    // Delay is the time to reach the fence at the current speed,
                                    // capped at 10 s. For example, 30 m at 5 m/s gives 6000 ms,
                                    // and 100 m at 5 m/s gives 20000, which is capped to 10000.
                                    nextInterval = Math.min((long) (distanceToFence / speed * 1000), 10000);
                                    lastTimeSet = System.currentTimeMillis();
                                    scheduleResume(nextInterval);
                                }
                            } else {
                                startLowPowerUpdates();
                                pendingRestart = true;
                                nextInterval = Math.min((long) (distanceToFence / speed * 1000), 10000);
                                lastTimeSet = System.currentTimeMillis();
                                scheduleResume(nextInterval);
                            }
                        else {
                            startLowPowerUpdates();
                            pendingRestart = true;
                            // With no known fence distance, the resume happens after 60 s.
                            nextInterval = 60000;
                            lastTimeSet = System.currentTimeMillis();
                            scheduleResume(nextInterval);
                        }
                    } else { // low priority
                        // On low priority, the delay is the time to reach the fence, capped at 60
                        // s, and applies only beyond the tracking threshold.
                        if (distanceToFence != -1) {
                            if (distanceToFence > ControlEngine.getInstance(context).getRemoteConfig().getTrackingOnGpsAccuracyThreshold()) {
                                startLowPowerUpdates();
                                pendingRestart = true;
                                nextInterval = Math.min((long) (distanceToFence / speed * 1000), 60000);
                                lastTimeSet = System.currentTimeMillis();
                                scheduleResume(nextInterval);
                            }
                        } else {
                            startLowPowerUpdates();
                            pendingRestart = true;
                            nextInterval = 60000;
                            lastTimeSet = System.currentTimeMillis();
                            scheduleResume(nextInterval);
                        }
                    }
                }
            }

            // Keeps this fix's smoothed speed when it was computed; otherwise the value from
            // before is carried forward.
            previousSpeed = speed;
            lastLocation = location;
        }

    }

    /**
     * Divides the metres between the two fixes by their age in milliseconds and scales by 1000 to
     * get m/s. The age is clamped to at least 1 ms. For example, 30 m over 10000 ms gives 3.0 m/s.
     */
    private float getSpeed(Location lastLocation, Location currentLocation) {
        float speed;
        synchronized (this) {
            long locationAge = currentLocation.getTime() - lastLocation.getTime();
            //avoid divide by zero
            if (locationAge < 1)
                locationAge = 1;

            float distanceMetres = lastLocation.distanceTo(currentLocation);
            //calculate as m/s normally and then multiply by 1000 (ms/s)
            speed = (1000.0f * distanceMetres / locationAge);

            if (lastLocation.hasAccuracy() && currentLocation.hasAccuracy()) {
                lastLocation.getAccuracy();
                currentLocation.getAccuracy();
            }

            String msg = ("PS getSpeed: " + (speed));
            SdkLogger.writeLog(context, msg, true);
        }
        return speed;
    }

    /**
     * Only fixes with accuracy of 30 m or better enter the filter. Each is compared with the
     * previous filtered fix for time, distance, speed, acceleration and bearing change and
     * labelled from those five checks. It is marked reliable when all pass and as a bounce
     * otherwise; coarser fixes become LowAccuracy and leave the filter state untouched.
     */
    private TrackedLocation applyFilter(TrackedLocation coord) {

        // apply filtering
        TrackedLocation refinedLocation = coord;

        if (refinedLocation.getAccuracy() <= 30.0) {
            TrackedLocation previousLocation = (TrackedLocation) trackFilter.value;
            if (previousLocation != null) {
                refinedLocation.update();
                // When the time delta is 0, the motion fields are not recomputed and keep their
                // existing values.
                long timeDelta = refinedLocation.timeMillis - previousLocation.timeMillis;
                refinedLocation.timeDelta = timeDelta;
                if (timeDelta != 0L) {
                    double seconds = timeDelta / 1000.0;
                    double movedDistance = refinedLocation.distanceFrom(previousLocation);
                    double movedSpeed = movedDistance / seconds;
                    double lastSpeed = previousLocation.speedMs;
                    // -1000 marks an unknown acceleration when the previous speed is unknown (-1);
                    // the acceleration check treats it as valid.
                    double movedAcceleration = lastSpeed != -1.0 ? (movedSpeed - lastSpeed) / seconds : -1000.0;
                    double movedBearing;
                    // initial bearing from the previous point, only when actually moving
                    if (movedDistance > 0.3 && movedSpeed > 1.0) {
                        double lat1 = Math.toRadians(previousLocation.getPoint().getLatitude());
                        double lon1 = Math.toRadians(previousLocation.getPoint().getLongitude());
                        double lat2 = Math.toRadians(refinedLocation.getPoint().getLatitude());
                        double deltaLon = Math.toRadians(refinedLocation.getPoint().getLongitude()) - lon1;
                        double y = Math.cos(lat2) * Math.sin(deltaLon);
                        double x = Math.sin(lat2) * Math.cos(lat1) - Math.cos(deltaLon) * (Math.cos(lat2) * Math.sin(lat1));
                        // Initial great-circle bearing, normalised to 0–360 degrees. For example,
                        // eastward movement along the equator gives y = sin(deltaLon), x = 0 and a
                        // bearing of 90.
                        movedBearing = Math.toDegrees(Math.atan2(y, x));
                        if (movedBearing < 0.0) {
                            movedBearing += 360.0;
                        }
                    } else {
                        movedBearing = -1.0;
                    }
                    refinedLocation.distance = movedDistance;
                    refinedLocation.speedMs = movedSpeed;
                    refinedLocation.acceleration = movedAcceleration;
                    refinedLocation.bearing = movedBearing;
                }

                boolean validTime = false;
                boolean validDistance = false;
                boolean validSpeed = false;
                boolean validAcceleration = false;
                boolean validBearing = false;

                double difference1 = refinedLocation.bearing;
                double difference2 = previousLocation.bearing;
                // Absolute bearing difference, folded onto the shorter arc. For example, 350 and
                // 10 give 340, which becomes 20.
                double bearingDiff = Math.max(difference2 - difference1, difference1 - difference2);

                if (bearingDiff > 180.0) bearingDiff = 360.0 - bearingDiff;

                double thisSpeed = refinedLocation.speedMs;
                double acceleration = refinedLocation.acceleration;
                double distanceFromPrevious = refinedLocation.distance;
                double timeFromPrevious = refinedLocation.timeDelta;

                String labelling = "";

                // Each check appends "_" when it passes or a letter when it fails. Time must be -1
                // or between 0 and 15 s, distance at most 77 m, speed at most 41.66 m/s,
                // acceleration at most 10 m/s² in size and bearing change at most 90 degrees. For
                // example, a 90 m jump yields "_D___".
                if (timeFromPrevious == -1 || (timeFromPrevious > 0 && timeFromPrevious <= 15000)) {
                    labelling = labelling + "_";
                    validTime = true;
                } else labelling = labelling + "T";

                if (distanceFromPrevious == -1 || distanceFromPrevious <= 77) {
                    labelling = labelling + "_";
                    validDistance = true;
                } else labelling = labelling + "D";

                if (thisSpeed == -1 || thisSpeed <= 41.66) { //41.66 m/s (150 kph)
                    labelling = labelling + "_";
                    validSpeed = true;
                } else labelling = labelling + "S";

                if (acceleration == -1000 || Math.abs(acceleration) <= 10) {
                    labelling = labelling + "_";
                    validAcceleration = true;
                } else labelling = labelling + "A";

                if (difference1 == -1 || difference2 == -1 || bearingDiff <= 90) {
                    labelling = labelling + "_";
                    validBearing = true;
                } else labelling = labelling + "B";

                long oldTime = previousLocation.timeMillis;
                long oldTimeNorm = oldTime / 100000 * 100000; // keep the last five digits of the timestamp
                int diff = (int) (oldTime - oldTimeNorm);

                // For example, a previous time of 123456789 gives oldTimeNorm 123400000 and diff
                // 56789, so the label becomes "56789>" followed by the check marks.
                labelling = String.format("%05d>", diff) + labelling;
                refinedLocation.labelingString = labelling;

                if (validTime && validDistance && validSpeed && validAcceleration && validBearing) {

                    refinedLocation.accuracyState = AccuracyState.HighAccuracyReliable;

                    // update() runs again only when the previous filtered fix was not already
                    // reliable.
                    if (((TrackedLocation) trackFilter.value).accuracyState != AccuracyState.HighAccuracyReliable) {
                        refinedLocation.update();
                    }

                } else {
                    refinedLocation.accuracyState = AccuracyState.HighAccuracyBounce;
                    refinedLocation.update();
                }
            } else {
                // The first fix in the filter has no reference, so it is marked as a bounce with
                // the label "noLAL". It is still stored as the reference for the next fix.
                refinedLocation.accuracyState = AccuracyState.HighAccuracyBounce;
                refinedLocation.labelingString = "noLAL";
                refinedLocation.update();
            }
            // Even bounced fixes become the new reference.
            trackFilter.value = refinedLocation;
        } else {
            refinedLocation.accuracyState = AccuracyState.LowAccuracy;
            refinedLocation.update();
        }

        return refinedLocation;
    }

    /**
     * Reads the use-case type from remote config on every call, so config changes take effect at
     * the next decision.
     */
    public final MarketSegment getDeviceMode() {
        return ControlEngine.getInstance(this.context).getRemoteConfig().getUseCaseType();
    }

    /**
     * Sent whenever starting a location request throws SecurityException; it reaches local
     * receivers as an intent carrying a PermissionDeniedStatus extra.
     */
    public final void notifyPermissionError() {
        SdkLogger.writeLog(context, "Location permission not granted error", true);
        PermissionDeniedStatus error = new PermissionDeniedStatus();
        Intent errorEvent = new Intent("bluedot_point_service_error");
        errorEvent.putExtra("bluedot_error", error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(errorEvent);
    }

    /**
     * Requires a ready detector, meaning one with an accelerometer. The detector's score and
     * sample count are reset and its magnitudes are seeded with standard gravity before the
     * sensors are registered. The magnetometer is added only when present. The listener is set to
     * this tracker even when the detector was already running.
     */
    public final void startMotionDetection() {
        if (this.motionSensor == null || !this.motionSensor.ready || motionDetecting)
            return;

        SdkLogger.writeLog(context, "PS startDetectingMotion()", true);

        MotionDetector detector = this.motionSensor;
        if (detector.ready && !detector.running) {
            detector.motionScore = 0.0f;
            // standard gravity
            detector.magnitude = 9.80665f;
            detector.previousMagnitude = 9.80665f;
            SensorManager sensorManager = detector.sensorManager;
            sensorManager.registerListener(detector, detector.accelerometer, SensorManager.SENSOR_DELAY_UI);
            Sensor magnetometer = detector.magnetometer;
            if (magnetometer != null) {
                sensorManager.registerListener(detector, magnetometer, SensorManager.SENSOR_DELAY_UI);
            }
            detector.running = true;
            detector.sampleCount = 0;
        }
        detector.listener = this;
        motionDetecting = true;
    }

    public final void stopMotionDetection() {
        SdkLogger.writeLog(context, "PS stopMotionDetection()", true);

        MotionDetector detector = this.motionSensor;
        if (detector != null && detector.running) {
            // Unregisters every sensor of the detector, both accelerometer and magnetometer.
            detector.sensorManager.unregisterListener(detector);
            detector.running = false;
            detector.listener = null;
        }
        motionDetecting = false;
    }


    /**
     * Requests high-accuracy fixes every 1 s. resetTimers runs first, so the old session and jobs
     * are stopped before the new request. Non-AUTOMOTIVE devices get a GPS-stop job, and motion
     * detection is restarted because resetTimers turned it off.
     */
    public final void startFineAccuracyUpdates() {
        if (this.currentMode == LocationMode.FINE) {
            return;
        }
        SdkLogger.writeLog(context, "PS startLocationUpdateFineAccuracy", true);
        this.currentMode = LocationMode.FINE;

        resetTimers();

        pendingRestart = false;

        int requestMode = 100; // high accuracy priority
        try {
            LocationRequest.Builder builder = new LocationRequest.Builder(requestMode, 1000L);

            locationProvider.startLocationRequest(builder);
        } catch (SecurityException e) {
            notifyPermissionError();
        }
        PriorityLevel requestedPriority = PriorityLevel.HIGH;
        PriorityDefaults.defaultPriority = requestedPriority;
        // The single entry is the reference onResult uses for its 5 second window.
        requestTimes.clear();
        requestTimes.put(requestedPriority, lastLocationTime);

        isHighAccuracyRequestActive = true;

        if (this.getDeviceMode() != MarketSegment.AUTOMOTIVE) {
            scheduleGpsStop();
        }
        scheduleStarvationCheck();
        startMotionDetection();
    }

    /**
     * Same sequence as the fine start but with a 3 s interval and no GPS-stop job.
     */
    public final void startHighUpdates() {
        if (this.currentMode == LocationMode.HIGH) {
            return;
        }
        SdkLogger.writeLog(context, "PS startLocationUpdateHigh", true);
        this.currentMode = LocationMode.HIGH;

        resetTimers();

        pendingRestart = false;

        int requestMode = 100; // high accuracy priority

        try {
            LocationRequest.Builder builder = new LocationRequest.Builder(requestMode, 3 * 1000L);

            locationProvider.startLocationRequest(builder);
        } catch (SecurityException e) {
            notifyPermissionError();
        }
        PriorityLevel requestedPriority = PriorityLevel.HIGH;
        PriorityDefaults.defaultPriority = requestedPriority;
        requestTimes.clear();
        requestTimes.put(requestedPriority, lastLocationTime);

        isHighAccuracyRequestActive = true;

        scheduleStarvationCheck();
        startMotionDetection();
    }

    /**
     * Balanced-power request every 10 s that sets the default priority to LOW.
     */
    public final void startLowAccuracyUpdates() {
        if (this.currentMode == LocationMode.LOW_ACCURACY) {
            return;
        }
        SdkLogger.writeLog(context, "SDK_Mode_Low", true);

        this.currentMode = LocationMode.LOW_ACCURACY;

        resetTimers();

        pendingRestart = false;

        int requestMode = 102; // balanced power/accuracy priority

        try {
            LocationRequest.Builder builder = new LocationRequest.Builder(requestMode, 10 * 1000L);

            locationProvider.startLocationRequest(builder);

        } catch (SecurityException e) {
            notifyPermissionError();
        }
        PriorityLevel requestedPriority = PriorityLevel.LOW;
        PriorityDefaults.defaultPriority = requestedPriority;
        requestTimes.clear();
        requestTimes.put(requestedPriority, lastLocationTime);

        isHighAccuracyRequestActive = true;
        scheduleStarvationCheck();
        // start detecting motion again here
        startMotionDetection();
    }

    /**
     * Low-power request every 60 s, with delivery batched for up to 180 s. It leaves the priority
     * and pendingRestart unchanged and starts neither motion detection nor a starvation check;
     * callers that need them add them.
     */
    public final void startLowPowerUpdates() {
        if (this.currentMode == LocationMode.LOW_POWER) {
            return;
        }
        SdkLogger.writeLog(context, "PS startLocationUpdateLowPower", true);

        this.currentMode = LocationMode.LOW_POWER;

        resetTimers();

        int requestMode = 104; // low power priority

        try {
            LocationRequest.Builder builder = new LocationRequest.Builder(requestMode, BG_INTERVAL);
            builder.setMaxUpdateDelayMillis(180000L);
            locationProvider.startLocationRequest(builder);
        } catch (SecurityException e) {
            notifyPermissionError();
        }
    }

    /**
     * Called first by every start method, so only one session and one set of jobs are ever active.
     * It stops the session, clears the counters and request times, stops motion detection and
     * cancels all three jobs.
     */
    public final void resetTimers() {

        locationProvider.runStopAction(null);

        restartCount = 0;

        ooO_errorCount = 0;

        isHighAccuracyRequestActive = false;

        requestTimes.clear();

        stopMotionDetection();

        String msg = "Stopping LocationResume timer";
        SdkLogger.writeLog(context, msg, true);
        if (timers.resumeJob != null) {
            timers.resumeJob.cancel(null);
        }

        msg = "Stopping StarvationCheck timer";
        SdkLogger.writeLog(context, msg, true);
        if (timers.starvationJob != null) {
            timers.starvationJob.cancel(null);
        }

        msg = "Stopping GpsStop timer";
        SdkLogger.writeLog(context, msg, true);
        // Stamps the time only when unset, so it marks the first reset after a fine switch cleared
        // it. onLocationReceived measures its 10 s wait from this point.
        if (this.stationarySince == -1) this.stationarySince = System.currentTimeMillis();
        if (timers.gpsStopJob != null) {
            timers.gpsStopJob.cancel(null);
        }
    }
}
