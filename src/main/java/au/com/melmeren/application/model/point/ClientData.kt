/*
 * Immutable, Java-serializable snapshot of the client device's state, read from and written to
 * JSON by Moshi; only the backlight status may be null.
 */
package au.com.melmeren.application.model.point

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ClientData(val installationRef: String,
                      val locationMethod: String,
                      val batteryStatus: String,
                      val backLightStatus: String?,
                      val deviceType: String,
                      val osVersion: String,
                      val speed: Float) : Serializable
