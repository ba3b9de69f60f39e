package app.location;

import au.com.melmeren.point.net.engine.h_2;

import continuation.Continuation2;

public final class EngineStartContinuation extends Continuation2 {
    public Object result;
    public int resultLabel;

    public final h_2 owner;

    public EngineStartContinuation(h_2 fenceEngine, Continuation2 continuation) {
        super(continuation);
        this.owner = fenceEngine;
    }

    @Override // continuation.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and re-enters h_2.e with this object, which carries the state.
        this.resultLabel |= Integer.MIN_VALUE;
        return h_2.e(this.owner, null, null, this);
    }
}
