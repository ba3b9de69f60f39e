package com.taldatix.measurementkit.model.gamification

import app.api2.IdentifiedBase
import app.gamification.SurveyDefinition
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey

/**
 * Input may omit pendingUrl, which then reads as null; under default Json settings a null
 * pendingUrl is also left out when encoding.
 */
@Serializable
public data class WebSurvey(
    public override val identifier: LiteralKey,
    public val entryUrl: String,
    public val completionUrl: String,
    public val terminationUrl: String,
    public val pendingUrl: String? = null
) : IdentifiedBase<LiteralKey>(), SurveyDefinition {

    // Computed, so it has no backing field and is not part of the serialized form.
    public override val isNative: Boolean
        get() = false

}
