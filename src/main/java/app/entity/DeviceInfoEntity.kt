package app.entity

/**
 * Private, so callers go through the os-first constructor below.
 */
data class DeviceInfoEntity private constructor(
    val correspondingNotificationId: Long,
    val os: String,
    val osVersion: String,
    val deviceType: String
) {
    /**
     * Not a constructor property, so equality ignores it.
     */
    var rowId: Long = 0

    // The public constructor takes the OS first; the properties keep the id first
    constructor(os: String, correspondingNotificationId: Long, osVersion: String, deviceType: String) :
        this(correspondingNotificationId, os, osVersion, deviceType)
}
