package app.location;

/**
 * Ties a location session to the tracker its results go to; delegate is that LocationTracker, and
 * LocationResultCoroutine casts it back to hand each fix over.
 */
public final class CallbackBridge {

    public final Object delegate;

    public CallbackBridge(Object delegate) {
        this.delegate = delegate;
    }
}
