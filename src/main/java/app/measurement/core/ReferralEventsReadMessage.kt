/*
 * Defines the read message for referral attribution events. Every instance returns the same
 * companion cache key, built from the response type with a null second argument.
 */
package app.measurement.core

import app.cache.CacheKey
import com.taldatix.measurementkit.model.attribution.ReferralAttributionEventsResponse
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

class ReferralEventsReadMessage : EntityReadMessage<ReferralAttributionEventsResponse>() {
    companion object {
        @JvmField
        val CACHE_KEY: CacheKey<ReferralAttributionEventsResponse> = CacheKey(typeOf<ReferralAttributionEventsResponse>(), null)
    }

    override val cacheKey: CacheKey<ReferralAttributionEventsResponse>
        get() {
            return CACHE_KEY
        }
}
