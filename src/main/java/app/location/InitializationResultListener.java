package app.location;

/**
 * Receives the outcome of an SDK initialisation: the SessionInfo describing the failure, or null
 * once the SDK is initialised.
 */
public interface InitializationResultListener {
    void dispatchError(SessionInfo sessionInfo);
}
