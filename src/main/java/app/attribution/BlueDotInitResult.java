package app.attribution;

import app.core2.Result;
import app.shop.UiEventHandler;
import app.location.SessionInfo;
import app.observable.MeasurementKitTag;

import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider;
import com.taldatix.measurementkit.module.provider.GeoLocationProviderException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import events.BlueDotInitEvent;

public final class BlueDotInitResult implements Function0 {
    public final SessionInfo sessionInfo;
    public final BlueDotGeoLocationProvider provider;
    public final UiEventHandler callback;

    public BlueDotInitResult(SessionInfo sessionInfo, BlueDotGeoLocationProvider blueDotGeoLocationProvider, UiEventHandler uiEventHandler) {
        this.sessionInfo = sessionInfo;
        this.provider = blueDotGeoLocationProvider;
        this.callback = uiEventHandler;
    }
    @Override
    public final Object invoke() {
        UiEventHandler callback = this.callback;
        SessionInfo sessionInfo = this.sessionInfo;
        if (sessionInfo != null) {
            // The token is cleared before the callback fires, so code run by the callback already
            // sees the provider without a token.
            this.provider.token = null;
            GeoLocationProviderException exception = BlueDotExceptions.fromBlueDotError(sessionInfo, "Could not initialize BlueDot SDK");
            callback.invoke(Result.Companion.failure(exception));
        } else {
            MeasurementKitTag.DEFAULT.send(new BlueDotInitEvent(2));
            callback.invoke(new Result.Success<>(Unit.INSTANCE));
        }
        return Unit.INSTANCE;
    }


}
