package com.taldatix.measurementkit.module.provider

import org.lanvibex.model.core.Timestamp

/**
 * Get the current timestamp adjusted by the stored time offset.
 */
fun TransientStorage.getAdjustedTimestamp(): Timestamp = Timestamp().let { now -> timeOffset?.let { now.plus(it) } ?: now }
