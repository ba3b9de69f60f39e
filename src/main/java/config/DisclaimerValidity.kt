package config

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours

/**
 * How long an accepted survey disclaimer holds: within this time after the user accepted it, the
 * next survey starts without asking again.
 */
val disclaimerValidity: Duration = 24.hours
