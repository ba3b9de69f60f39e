package au.com.melmeren.point.api

/**
 * The global config of a project: where its point API, notification service and SDK config live.
 */
data class GlobalConfigResponse(
    val pointApiUrl: String,
    val notificationUrl: String,
    val sdkConfigUrl: String
)
