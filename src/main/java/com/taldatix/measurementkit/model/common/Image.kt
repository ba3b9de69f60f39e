/*
 * Serializable image record whose area is width times height, or null when either dimension is
 * unknown.
 */
package com.taldatix.measurementkit.model.common

import app.api2.IdentifiedBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey

@Serializable
@SerialName("Image")
data class Image(
	override val identifier: LiteralKey,
	val url: String,
	val width: Int?,
	val height: Int?
) : IdentifiedBase<LiteralKey>() {
	val area: Int?
		get() {
			// Local copies let the compiler smart-cast the nullable properties to Int.
			val width = width
			val height = height

			return if (width != null && height != null) {
				width * height
			} else {
				null
			}
		}
}
