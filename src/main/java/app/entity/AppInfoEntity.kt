/*
 * Holds an app's build version, SDK levels and custom event metadata, linked to a notification by
 * its id.
 */
package app.entity

data class AppInfoEntity(
    val correspondingNotificationId: Long,
    val customerApplicationId: String,
    val appBuildVersion: String,
    val customEventMetaData: Map<String, String>,
    val minSdkVersion: String?,
    val compileSdkVersion: String?,
    val targetSdkVersion: String,
    val sdkVersion: String
) {
    var rowId: Long = 0
}
