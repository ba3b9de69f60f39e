/*
 * Read message carrying a ConfirmPhoneNumberRequest. Its cache key pairs the response type with
 * the request's action, so requests with different actions build different keys.
 */
package app.user

import app.cache.CacheKey
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberRequest
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberResponse
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

class ConfirmPhoneNumberMessage(
    val request: ConfirmPhoneNumberRequest
) : EntityReadMessage<ConfirmPhoneNumberResponse>() {

    override val cacheKey: CacheKey<ConfirmPhoneNumberResponse>
        get() {
            return CacheKey(typeOf<ConfirmPhoneNumberResponse>(), request.action)
        }

}
