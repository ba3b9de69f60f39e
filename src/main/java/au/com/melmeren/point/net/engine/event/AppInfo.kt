package au.com.melmeren.point.net.engine.event

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * The host application a notification comes from: its package name, build version, SDK levels
 * and the version of the geo-triggering SDK, plus any custom metadata to send with each event.
 */
@JsonClass(generateAdapter = true)
data class AppInfo(
    val customerApplicationId: String,
    val appBuildVersion: String,
    val customEventMetaData: Map<String, String> = emptyMap(),
    val minSdkVersion: String?,
    val compileSdkVersion: String?,
    val targetSdkVersion: String,
    val sdkVersion: String = "16.1.0"
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The metadata is written as its size followed by key and value pairs; createFromParcel reads
     * the fields back in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(customerApplicationId)
        dest.writeString(appBuildVersion)
        dest.writeInt(customEventMetaData.size)
        for ((key, value) in customEventMetaData) {
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeString(minSdkVersion)
        dest.writeString(compileSdkVersion)
        dest.writeString(targetSdkVersion)
        dest.writeString(sdkVersion)
    }

    companion object AppInfoFactory {

        @JvmField
        val CREATOR: Parcelable.Creator<AppInfo> = object : Parcelable.Creator<AppInfo> {
            override fun createFromParcel(parcel: Parcel): AppInfo {
                val customerApplicationId = parcel.readString()!!
                val appBuildVersion = parcel.readString()!!
                val size = parcel.readInt()
                val metaData = LinkedHashMap<String, String>(size)
                for (i in 0 until size) {
                    metaData[parcel.readString()!!] = parcel.readString()!!
                }
                return AppInfo(
                    customerApplicationId,
                    appBuildVersion,
                    metaData,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AppInfo?> = arrayOfNulls(size)
        }

        /**
         * Reads the package name, version name and SDK levels of the application [context]
         * belongs to. The minimum SDK level is known from Android 7.0 and the compile SDK level
         * from Android 12; before that they are null.
         */
        @JvmStatic
        fun fromContext(context: Context): AppInfo {
            val packageName = context.packageName
            val versionName = try {
                context.packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            val applicationInfo = context.applicationInfo
            return AppInfo(
                customerApplicationId = packageName,
                appBuildVersion = versionName ?: "",
                minSdkVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) applicationInfo.minSdkVersion.toString() else null,
                compileSdkVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) applicationInfo.compileSdkVersion.toString() else null,
                targetSdkVersion = applicationInfo.targetSdkVersion.toString()
            )
        }
    }
}
