/*
 * A serializable write message that carries AcceptedTerms and produces Unit.
 */
package com.taldatix.measurementkit.module.terms

import com.taldatix.measurementkit.model.terms.AcceptedTerms
import kotlinx.serialization.Serializable
import org.lanvibex.module.core.message.EntityWriteMessage

@Serializable
class WriteAcceptedTermsMessage(
    val request: AcceptedTerms,
) : EntityWriteMessage<Unit>() {
    /**
     * Always reports this write as not invalidating.
     */
    override val isInvalidating: Boolean
        get() = false
}
