/*
 * A serializable time of day that formats itself as zero-padded hh:mm:ss.mmm text and orders
 * instances by hour, then minute, then second, then millisecond. The ordering comes from a chain
 * of companion comparators, each deferring to the coarser one and comparing its own field only on
 * a tie.
 */
package org.lanvibex.model.core

import kotlinx.serialization.Serializable

@Serializable
data class LocalTime(
  val hour: Int,
  val minute: Int,
  val second: Int,
  val millisecond: Int = 0
) : Comparable<LocalTime> {

  /**
   * Return an ISO representation of this [LocalTime]
   */
  val isoRepresentation: String
    get() {
      // padStart only pads and never truncates; for example 9:5:7 with 42 ms becomes
      // "09:05:07.042".
      val hh = hour.toString().padStart(2, '0')
      val mm = minute.toString().padStart(2, '0')
      val ss = second.toString().padStart(2, '0')
      val msec = millisecond.toString().padStart(3, '0')
      return "$hh:$mm:$ss.$msec"
    }

  /**
   * Returns 0 only when all four fields match, which agrees with the data-class equals.
   */
  override fun compareTo(other: LocalTime): Int = comparator.compare(this, other)

  companion object {

    private val hourComparator = object : Comparator<LocalTime> {
      override fun compare(o1: LocalTime, o2: LocalTime): Int = compareValues(o1.hour, o2.hour)
    }

    private val minuteComparator = object : Comparator<LocalTime> {
      override fun compare(
        o1: LocalTime,
        o2: LocalTime
      ): Int {
        val comp = hourComparator.compare(o1, o2)
        if (comp != 0) {
          return comp
        }
        return compareValues(o1.minute, o2.minute)
      }
    }

    private val secondComparator = object : Comparator<LocalTime> {
      override fun compare(
        o1: LocalTime,
        o2: LocalTime
      ): Int {
        val comp = minuteComparator.compare(o1, o2)
        if (comp != 0) {
          return comp
        }

        return compareValues(o1.second, o2.second)
      }
    }

    private val comparator = object : Comparator<LocalTime> {
      override fun compare(
        o1: LocalTime,
        o2: LocalTime
      ): Int {
        // For example, 10:00:00.500 against 10:00:00.200 ties on hour, minute and second, so the
        // millisecond comparison decides and the result is positive.
        val comp = secondComparator.compare(o1, o2)
        if (comp != 0) {
          return comp
        }
        return compareValues(o1.millisecond, o2.millisecond)
      }
    }
  }
}
