/*
 * Models the two kinds of point request. Both carry device credentials and a version through the
 * sealed base class, and each has a requestType string that defaults to "rules" or "dataLog".
 */
package au.com.melmeren.application.model.point

import com.squareup.moshi.JsonClass

import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.model.geo.Point
import au.com.melmeren.util.Version

sealed class PointRequest(
        open val credentials: DeviceCredentials,
        open val version: Version
) {
    /**
     * radius defaults to 0, and reason is the only nullable field, so callers must pass it even
     * when it is null.
     */
    @JsonClass(generateAdapter = true)
    data class RulesRequest(
            val clientData: ClientData,
            val currentDevicePosition: Point,
            val maxNumberOfFencesToReturn: Int,
            val radius: Int = 0,
            override val version: Version,
            override val credentials: DeviceCredentials,
            val requestType: String = "rules",
            val reason: String?
    ) : PointRequest(credentials, version)

    @JsonClass(generateAdapter = true)
    data class DataLogRequest(
            val remoteDeviceDataLogEntry: RemoteDeviceDataLogEntry,
            override val version: Version,
            override val credentials: DeviceCredentials,
            val requestType: String = "dataLog"
    ) : PointRequest(credentials, version)
}
