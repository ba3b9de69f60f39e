/*
 * Read message for the email status. Its cache key pairs the response type with null, so every
 * instance builds its key from the same two parts.
 */
package app.user

import app.cache.CacheKey
import com.taldatix.measurementkit.model.user.EmailStatusResponse
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

class EmailStatusReadMessage : EntityReadMessage<EmailStatusResponse>() {

    override val cacheKey: CacheKey<EmailStatusResponse>
        get() {
            return CacheKey(typeOf<EmailStatusResponse>(), null)
        }

}
