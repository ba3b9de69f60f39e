package app.location;

import com.squareup.moshi.Json;

/**
 * Serialized by the JsonName strings, so constants can be renamed without changing the JSON.
 */
public enum LocationPermission {
    @Json(name = "always")
    ALWAYS,
    @Json(name = "while_using")
    WHILE_USING,
    @Json(name = "denied")
    DENIED,
    @Json(name = "restricted")
    RESTRICTED;

}
