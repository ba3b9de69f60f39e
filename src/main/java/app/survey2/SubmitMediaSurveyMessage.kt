/*
 * A write message carrying an optional answers request. It supplies no cache key and reports
 * isInvalidating as false.
 */
package app.survey2

import app.cache.CacheKey
import kotlin.Unit
import org.lanvibex.module.core.message.EntityWriteMessage

data class SubmitMediaSurveyMessage(val request: MediaSurveyAnswersRequest?) : EntityWriteMessage<Unit>() {
    override val cacheKey: CacheKey<Unit>?
        get() = null

    override val isInvalidating: Boolean
        get() = false
}
