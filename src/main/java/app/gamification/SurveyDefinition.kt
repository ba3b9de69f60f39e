/*
 * Declares a survey keyed by a LiteralKey and flagged as native or not.
 */
package app.gamification

import app.api2.Identifiable
import org.lanvibex.model.core.LiteralKey

interface SurveyDefinition : Identifiable<LiteralKey> {
    val isNative: Boolean
}
