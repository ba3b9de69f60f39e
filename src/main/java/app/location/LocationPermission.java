package app.location;

import json.JsonName;

/**
 * Serialized by the JsonName strings, so constants can be renamed without changing the JSON.
 */
public enum LocationPermission {
    @JsonName(name = "always")
    ALWAYS,
    @JsonName(name = "while_using")
    WHILE_USING,
    @JsonName(name = "denied")
    DENIED,
    @JsonName(name = "restricted")
    RESTRICTED;

}
