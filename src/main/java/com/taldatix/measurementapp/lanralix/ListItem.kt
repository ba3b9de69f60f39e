/*
 * Defines the two kinds of list rows: a score row with measurement state, last capture and reward
 * summary, and a data-less info row.
 */
package com.taldatix.measurementapp.lanralix

import com.taldatix.measurementkit.model.measurement.MeasurementState
import app.geofence.CaptureResult
import app.measurement.viewmodel.RewardSummary

sealed class ListItem {
    data class ScoreItem(
        val measurementState: MeasurementState,
        val lastFingerprintEvent: CaptureResult?,
        val xpScoreData: RewardSummary
    ) : ListItem()

    data object InfoItem : ListItem()
}
