/*
 * Serializable survey definition, keyed by a literal key, that carries its qualifications and
 * always reports itself as native.
 */
package com.taldatix.measurementkit.model.gamification

import app.api2.IdentifiedBase
import app.gamification.SurveyDefinition
import com.taldatix.measurementkit.model.user.Qualification
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.support.SafeList

@Serializable
data class NativeSurvey(
    override val identifier: LiteralKey,
    val qualifications: SafeList<Qualification>
): IdentifiedBase<LiteralKey>(), SurveyDefinition {
    /**
     * A getter with no backing field, so kotlinx.serialization neither writes nor reads it, and
     * every instance answers true.
     */
    override val isNative: Boolean get() = true
}
