package app.location;

/**
 * Only two states: the app is in the foreground or the background.
 */
public enum AppState2 {
    FOREGROUND,
    BACKGROUND
}
