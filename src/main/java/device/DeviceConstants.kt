package device

import android.os.Build

/**
 * Fixed facts about the device the app runs on.
 */
object DeviceConstants {

    /** Manufacturer and model, such as "Google Pixel 7". */
    @JvmField
    val DEVICE_MODEL: String = Build.MANUFACTURER + " " + Build.MODEL
}
