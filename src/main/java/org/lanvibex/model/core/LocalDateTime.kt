package org.lanvibex.model.core

import kotlinx.serialization.Serializable

/**
 * Ordered by date first; the time only breaks ties between equal dates.
 */
@Serializable
data class LocalDateTime(val date: LocalDate, val time: LocalTime): Comparable<LocalDateTime> {
	/**
	 * These accessors read through to date and time, so they never drift from them.
	 */
	val day get() = date.day

	val hour get() = time.hour

	/**
	 * The date in ISO format.
	 *
	 * @see <a href="https://www.iso.org/iso-8601-date-and-time-format.html">ISO International Standards</a>
	 */
	val isoRepresentation get() = "${date.isoRepresentation}T${time.isoRepresentation}"

	val minute get() = time.minute

	val month get() = date.month

	val second get() = time.second

	val year get() = date.year

	/**
	 * Compares this date with another.
	 *
	 * @param other The other date.
	 * @return `0` if the the two has the same date/time, `< 0` if this date/time precedes the other, otherwise `> 0`.
	 */
	override operator fun compareTo(other: LocalDateTime) =
		date.compareTo(other.date).let { if (it != 0) it else time.compareTo(other.time) }
}
