/*
 * Read message asking for a ProfileResponse described by VerificationProfileArguments.
 */
package app.user

import app.cache.CacheKey
import com.taldatix.measurementkit.model.user.ProfileResponse
import org.lanvibex.module.core.message.EntityReadMessage

class VerificationProfileReadMessage(val arguments: VerificationProfileArguments) :
    EntityReadMessage<ProfileResponse>() {
    /**
     * Always null, and computed on each access instead of being stored.
     */
    override val cacheKey: CacheKey<ProfileResponse>?
        get() = null
}
