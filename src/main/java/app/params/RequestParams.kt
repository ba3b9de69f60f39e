package app.params

import android.os.Parcel
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

/**
 * Parameters of an app set id request, written as a safe parcel: field 1 the SDK version, field 2
 * the calling app's package name. Either may be null, and is then left out.
 */
class RequestParams(val version: String?, val clientAppPackageName: String?) {
    fun writeToParcel(dest: Parcel, flags: Int) {
        val start = SafeParcelWriter.beginObjectHeader(dest)
        version?.let { SafeParcelWriter.writeString(dest, 1, it, false) }
        clientAppPackageName?.let { SafeParcelWriter.writeString(dest, 2, it, false) }
        SafeParcelWriter.finishObjectHeader(dest, start)
    }
}
