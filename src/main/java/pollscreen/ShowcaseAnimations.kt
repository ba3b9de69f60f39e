package pollscreen

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Timings of the hint that the polls can be swiped. */
object ShowcaseAnimations {
    /** How long the screen waits, once shown, before it plays the hint. */
    val ReleaseDelay: Duration = 1.seconds
}
