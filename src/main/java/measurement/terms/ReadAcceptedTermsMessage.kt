/*
 * Asks for the user's accepted terms. Its cache key is built only from the response type with a
 * null second part, so it holds nothing specific to the instance.
 */
package measurement.terms

import app.cache.CacheKey
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import kotlin.reflect.typeOf
import org.lanvibex.model.common.OptionalResponse
import org.lanvibex.module.core.message.EntityReadMessage

class ReadAcceptedTermsMessage : EntityReadMessage<OptionalResponse<AcceptedTerms>>() {

    override val cacheKey: CacheKey<OptionalResponse<AcceptedTerms>>
        get() = CacheKey(typeOf<OptionalResponse<AcceptedTerms>>(), null)
}
