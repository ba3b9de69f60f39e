package app.location;

import java.util.List;
import java.util.UUID;

import au.com.melmeren.point.net.engine.h_2;

import continuation.Continuation2;

/**
 * Holds the values of a location request across suspension, including its UUID, timestamp and
 * coordinates.
 */
public final class LocationRequestContinuation extends Continuation2 {
    public h_2 engine;
    public Object extra;
    public String name;
    public Object payload;
    public Object result;
    public UUID requestId;
    public List fences;
    public SetupState state;
    public long timestamp;
    public double longitude;
    public double latitude;

    public int resultLabel;
    public final h_2 owner;

    public LocationRequestContinuation(h_2 fenceEngine, Continuation2 continuation) {
        super(continuation);
        this.owner = fenceEngine;
    }

    @Override // continuation.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and re-enters c with this object, which carries the state.
        this.resultLabel |= Integer.MIN_VALUE;
        return this.owner.c(null, null, null, 0.0d, 0.0d, this);
    }
}
