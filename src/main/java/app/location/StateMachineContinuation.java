package app.location;

import continuation.Continuation2;

import kotlin.coroutines.Continuation;

public final class StateMachineContinuation extends Continuation2 {
    public Object result;
    public int resultLabel;

    public StateMachineContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // continuation.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of resultLabel and re-enters fetchRemoteConfig with this continuation,
        // which carries the state.
        this.resultLabel |= Integer.MIN_VALUE;
        return RemoteConfigFetcher.fetchRemoteConfig(null, null, this);
    }
}
