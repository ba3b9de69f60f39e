package app.location;

import app.json.JsonName;

/**
 * Each constant maps to the lowercase name set by JsonName.
 */
public enum AuthorizationStatus {
    @JsonName(name = "authorized")
    AUTHORIZED,
    @JsonName(name = "denied")
    DENIED
}
