/*
 * Orders images by ascending area, treating an unknown area as zero.
 */
package com.taldatix.measurementkit.model.common

internal class ImageSetAreaComparator : Comparator<Image> {
	override fun compare(o1: Image, o2: Image): Int {
		return compareValues(o1.area ?: 0, o2.area ?: 0)
	}
}
