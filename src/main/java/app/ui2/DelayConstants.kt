/*
 * Holds a shared delay of 100 milliseconds as a Kotlin Duration.
 */
package app.ui2

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object DelayConstants {

  val DELAY_MILLIS = 100.toDuration(DurationUnit.MILLISECONDS)
}
