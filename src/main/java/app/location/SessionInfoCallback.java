package app.location;

/**
 * Receives the outcome of a geo-triggering start or stop: a SessionInfo describing what went
 * wrong, or null when the request succeeded.
 */
public interface SessionInfoCallback {
    void onInfo(SessionInfo sessionInfo);
}
