/*
 * Returns the device advertising id, or null when limit ad tracking is on, the id is missing or
 * all zeros, or the lookup throws.
 */
package app.logging

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.lanvibex.foundation.platform.AndroidPlatformContext

suspend fun adIdLookupCoroutine(
    platform: AndroidPlatformContext
) : String? {
    val value = try {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(platform.context)
            .takeUnless { it.isLimitAdTrackingEnabled }
        val id = info?.id
        // An all-zero identifier means no usable advertising id
        if (id != null && "00000000-0000-0000-0000-000000000000" != id) id else null
    } catch (x: Throwable) {
        // Every Throwable is logged and mapped to null instead of propagating to the caller.
        LanviBexLogger.BEAT_KIT.errorWithCause(x) { "Could not read the advertising id: $x" }
        null
    }
    return value
}
