package app.location;

import app.json.JsonName;

/**
 * Each constant maps to the lowercase name set by JsonName.
 */
public enum AppState3 {
    @JsonName(name = "background")
    BACKGROUND,
    @JsonName(name = "foreground")
    FOREGROUND,
    @JsonName(name = "foreground_service")
    FOREGROUND_SERVICE
}
