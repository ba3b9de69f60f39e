/*
 * Runs after a BlueDot reset attempt. It receives the reset error, or null, and either rolls back
 * or moves on to initialization. On the error path it restores the provider's previous token and
 * reports failure. Otherwise it emits a start event and initializes the SDK with the new token,
 * handing BlueDotErrorForwarder the provider and callback so the init result reaches the same
 * callback.
 */
package app.attribution;

import app.core2.Result;
import app.media.BlueDotStartEvent;
import app.observable.MeasurementKitTag;
import app.shop.UiEventHandler;

import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BlueDotInitHandler implements Function1 {
    public final BlueDotGeoLocationProvider provider;
    /**
     * The token the provider held before this attempt, put back if the reset step reports an
     * error.
     */
    public final String previousToken;
    public final UiEventHandler callback;
    public final au.com.melmeren.point.net.engine.SdkManager sdk;
    public final String token;

    public BlueDotInitHandler(BlueDotGeoLocationProvider blueDotGeoLocationProvider, String previousToken, UiEventHandler uiEventHandler, au.com.melmeren.point.net.engine.SdkManager sdk, String token) {
        this.provider = blueDotGeoLocationProvider;
        this.previousToken = previousToken;
        this.callback = uiEventHandler;
        this.sdk = sdk;
        this.token = token;
    }
    @Override
    public final Object invoke(Object p0) {
        au.com.melmeren.point.net.engine.SdkManager sdk = this.sdk;
        String token = this.token;
        Throwable error = (Throwable) p0;
        UiEventHandler callback = this.callback;
        BlueDotGeoLocationProvider provider = this.provider;
        // A non-null argument is the reset failure from MultiTaskSupplier kind 0, and null means
        // the reset succeeded.
        if (error != null) {
            provider.token = this.previousToken;
            callback.invoke(Result.Companion.failure(error));
        } else {
            MeasurementKitTag.DEFAULT.send(new BlueDotStartEvent(3));
            try {
                // If initialize throws synchronously, the catch reports the failure directly. Any
                // result handed to the forwarder is reported through BlueDotInitResult instead.
                sdk.initialize(token, new BlueDotErrorForwarder(provider, callback));
            } catch (Throwable initError) {
                callback.invoke(Result.Companion.failure(initError));
            }
        }
        return Unit.INSTANCE;
    }


}
