/*
 * Serializable record pairing a title with a LiteralKey identifier that overrides the one
 * IdentifiedBase declares.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable
import app.api2.IdentifiedBase
import org.lanvibex.model.core.LiteralKey

@Serializable
public data class QualificationAnswer(
   override val identifier: LiteralKey,
   val title: String
) : IdentifiedBase<LiteralKey>()
