package app.measurement.core

import app.cache.CacheKey
import com.taldatix.measurementkit.model.attribution.ReferralAttributionEventsResponse
import org.lanvibex.module.core.message.EntityReadMessage

class ReferralEventsReadMessage : EntityReadMessage<ReferralAttributionEventsResponse>() {
    companion object {
        @JvmField
        val cacheKey: CacheKey<ReferralAttributionEventsResponse> = CacheKey(ReferralAttributionEventsResponse::class, null)
    }

    override fun getCacheKey(): CacheKey<ReferralAttributionEventsResponse> {
        return cacheKey
    }
}
