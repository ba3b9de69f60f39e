package org.lanvibex.model.core

import kotlinx.serialization.Serializable

/**
 * Fields are not range-checked. The ISO text pads year to four digits and month and day to two, so
 * year 987 and month 3 give 0987-03.
 */
@Serializable
data class LocalDate(val year: Int, val month: Int, val day: Int): Comparable<LocalDate> {
	companion object {
		/**
		 * Numeric order, which matches the ISO text order for years 0 to 9999.
		 */
		private val comparator = compareBy<LocalDate> { it.year }.thenBy { it.month }.thenBy { it.day }
	}

	/**
	 * The date in ISO format.
	 *
	 * @see <a href="https://www.iso.org/iso-8601-date-and-time-format.html">ISO International Standards</a>
	 */
	val isoRepresentation: String get() =
		year.toString().padStart(4, '0') + '-' +
		month.toString().padStart(2, '0') + '-' +
		day.toString().padStart(2, '0')

	/**
	 * The current date as timestamp, using the given time zone.
	 *
	 * @param timeZone The time zone used to calculate the timestamp.
	 * @return Timestamp.
	 */
	fun timestamp(timeZone: TimeZone = TimeZone.UTC): Timestamp =
		this.toDateTime().toTimestamp(timeZone)

	/**
	 * The current date as date-time, using the beginning of day as time.
	 *
	 * @return Date-time.
	 */
	fun toDateTime() = LocalDateTime(this, LocalTime(0, 0, 0))

	override fun compareTo(other: LocalDate) = comparator.compare(this, other)
}
