/*
 * Exposes observable values: the server clock offset, a device token and a conversion flag, and
 * derives server time from them.
 */
package com.taldatix.measurementkit.module.provider

import app.observable.Observable
import org.lanvibex.model.core.Timestamp
import kotlin.time.Duration

interface TransientStorage : Observable<TransientStorage> {
    val timeOffset: Duration?

    val deviceToken: String?

    val isCoinToUsdConversionEnabled: Boolean

    fun currentServerTime(): Timestamp {
        // A null offset counts as zero, so server time then equals local time.
        return Timestamp().plus(timeOffset ?: Duration.ZERO)
    }
}
