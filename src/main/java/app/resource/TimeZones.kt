package app.resource

import org.lanvibex.model.core.TimeZone

/** The device's time zone (same as [TimeZone.Factory.systemDefault]). */
fun TimeZone.Companion.current(): TimeZone = TimeZone.Factory.systemDefault()
