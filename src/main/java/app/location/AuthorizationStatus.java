/*
 * Two authorization outcomes, each read and written by Moshi under its lowercase Json name.
 */
package app.location;

import com.squareup.moshi.Json;

public enum AuthorizationStatus {
    @Json(name = "authorized")
    AUTHORIZED,
    @Json(name = "denied")
    DENIED
}
