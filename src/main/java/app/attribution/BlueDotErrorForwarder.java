/*
 * Receives the BlueDot SDK initialization result and moves its handling onto the main thread. It
 * wraps the result in a BlueDotInitResult that carries the same provider and callback, so token
 * changes and the callback run there and not on the caller's thread.
 */
package app.attribution;

import app.core2.MainThreadDispatchKt;
import app.location.InitializationResultListener;
import app.location.SessionInfo;
import app.shop.UiEventHandler;

import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider;

public final class BlueDotErrorForwarder implements InitializationResultListener {
    public final BlueDotGeoLocationProvider provider;
    public final UiEventHandler callback;

    public BlueDotErrorForwarder(BlueDotGeoLocationProvider provider, UiEventHandler callback) {
        this.provider = provider;
        this.callback = callback;
    }

    /**
     * Despite its name, this is also reached on success. A null sessionInfo is passed through
     * unchanged, and BlueDotInitResult treats null as success and non-null as failure.
     */
    public final void dispatchError(SessionInfo sessionInfo) {
        UiEventHandler callback = this.callback;
        BlueDotGeoLocationProvider provider = this.provider;
        MainThreadDispatchKt.dispatchOnMain(new BlueDotInitResult(sessionInfo, provider, callback));
    }
}
