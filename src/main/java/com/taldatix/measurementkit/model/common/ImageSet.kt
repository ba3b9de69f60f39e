/*
 * Chooses, from a set of images, the smallest one whose pixel area exceeds a scaled target.
 */
package com.taldatix.measurementkit.model.common

import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeSet

@Serializable
data class ImageSet(val images: SafeSet<Image>) {
	fun bestImage(width: Int, height: Int, scale: Double): Image? {
		val targetArea = width * height * scale
		return images
			.sortedWith(ImageSetAreaComparator())
			.let { sorted -> sorted.firstOrNull { (it.area ?: 0) > targetArea } ?: sorted.lastOrNull() }
	}

	companion object {
		@JvmField
		val empty = ImageSet(SafeSet())
	}
}
