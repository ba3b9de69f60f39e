package app.location;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import au.com.melmeren.point.net.engine.PointEngine;

import com.squareup.moshi.Json;

/**
 * Each constant maps to the lowercase name set by Json.
 */
public enum AppState3 {
    @Json(name = "background")
    BACKGROUND,
    @Json(name = "foreground")
    FOREGROUND,
    @Json(name = "foreground_service")
    FOREGROUND_SERVICE;

    /**
     * The app's state now. Must run on the main thread: the first call registers one shared
     * observer on the process lifecycle, which ProcessLifecycleCoroutine later removes. The
     * foreground-service case is read from whether the engine has a notification configured.
     */
    public static AppState3 current(Context context) {
        ForegroundStateObserver observer = BackgroundScope.sharedState;
        if (observer == null) {
            Context appContext = context.getApplicationContext();
            Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
            observer = new ForegroundStateObserver(lifecycle, appContext,
                    () -> PointEngine.Provider.INSTANCE.getInstance(appContext).getNotification() != null);
            lifecycle.addObserver(observer);
            BackgroundScope.sharedState = observer;
        }
        return observer.getState();
    }
}
