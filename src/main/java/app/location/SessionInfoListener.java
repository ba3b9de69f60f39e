package app.location;

/**
 * Single-method callback that receives one SessionInfo.
 */
public interface SessionInfoListener {
    void onSessionInfo(SessionInfo sessionInfo);
}
