package app.attribution;

import app.core2.Result;
import app.location.SessionInfo;
import app.observable.MeasurementKitTag;
import app.referral.friend.FriendReferralCallbacks;
import app.referral.friend.LazyProvider;

import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider;
import com.taldatix.measurementkit.module.provider.GeoLocationProviderException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import background.BlueDotStopEvent;

/**
 * Handles the result of stopping the BlueDot service on the main thread. A non-null sessionInfo
 * means the stop failed. The provider stays marked running, an error is sent, and the callbacks
 * get a GeoLocationProviderException. A null sessionInfo means it stopped. The provider is marked
 * not running, a stop event is sent, and the callbacks get Result.Success of Unit.
 */
public final class BlueDotStopResult implements Function0 {
    public final SessionInfo sessionInfo;
    public final BlueDotGeoLocationProvider provider;
    public final FriendReferralCallbacks callbacks;

    public BlueDotStopResult(SessionInfo sessionInfo, BlueDotGeoLocationProvider blueDotGeoLocationProvider, FriendReferralCallbacks friendReferralCallbacks) {
        this.sessionInfo = sessionInfo;
        this.provider = blueDotGeoLocationProvider;
        this.callbacks = friendReferralCallbacks;
    }
    @Override
    public final Object invoke() {
        FriendReferralCallbacks callbacks = this.callbacks;
        SessionInfo sessionInfo = this.sessionInfo;
        BlueDotGeoLocationProvider provider = this.provider;
        if (sessionInfo != null) {
            // Failure leaves running set to true, so callers still treat the service as active and
            // may try to stop it again.
            provider.running = true;
            MeasurementKitTag.DEFAULT.sendError(new LazyProvider(8, sessionInfo));
            GeoLocationProviderException exception = BlueDotExceptions.fromBlueDotError(sessionInfo, "Could not stop BlueDot service");
            callbacks.invoke(Result.Companion.failure(exception));
        } else {
            // The flag is updated before the callbacks run, so anything they trigger sees the
            // stopped state.
            provider.running = false;
            MeasurementKitTag.DEFAULT.send(new BlueDotStopEvent(2));
            callbacks.invoke(new Result.Success<>(Unit.INSTANCE));
        }
        return Unit.INSTANCE;
    }


}
