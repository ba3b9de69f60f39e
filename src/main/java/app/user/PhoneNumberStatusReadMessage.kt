/*
 * Read message for the phone number status, sent by the background validation plugin. Its cache
 * key pairs the response type with null, so it has no per-instance discriminator.
 */
package app.user

import app.cache.CacheKey
import com.taldatix.measurementkit.model.user.PhoneNumberStatusResponse
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

internal class PhoneNumberStatusReadMessage : EntityReadMessage<PhoneNumberStatusResponse>() {

    override val cacheKey: CacheKey<PhoneNumberStatusResponse>
        get() {
            return CacheKey(typeOf<PhoneNumberStatusResponse>(), null)
        }

}
