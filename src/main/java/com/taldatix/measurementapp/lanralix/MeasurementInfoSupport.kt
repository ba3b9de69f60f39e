package com.taldatix.measurementapp.lanralix

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import app.geofence.CaptureResult
import app.measurement.viewmodel.RewardSummary
import app.measurement.viewmodel.RewardViewModel
import app.observable.MeasurementKitTag
import app.resource.StringTuple
import com.taldatix.measurementapp.common.view.CommonProgressBar
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.module.provider.PersistentStorage
import dialog.ErrorHandler

/** The pages of the measurement info sheet. */
internal object MeasurementInfoItem {
    /** The progress page: the measurement state, the latest capture and the points. */
    @Suppress("FunctionName")
    fun Progress(state: MeasurementState, lastCapture: CaptureResult?, summary: RewardSummary) =
        ListItem.ScoreItem(state, lastCapture, summary)

    /** The help page. */
    val Help: ListItem.InfoItem = ListItem.InfoItem
}

/** Shows the progress page and the help page, in this order. */
@SuppressLint("NotifyDataSetChanged")
internal fun ItemAdapter.bindScoreItem(pages: Pair<ListItem.ScoreItem, ListItem.InfoItem>) {
    items = listOf(pages.first, pages.second)
    notifyDataSetChanged()
}

/** The latest capture of the background measurement. */
internal val RewardViewModel.rewardState: LiveData<CaptureResult>
    get() = backgroundData

/** Whether the help page of the measurement info has been shown. */
internal var PersistentStorage.measurementInfoHelpShown: Boolean
    get() = isMeasurementInfoHelpShown
    set(value) {
        isMeasurementInfoHelpShown = value
    }

/** Records [error] in the log, without showing it. */
internal fun ErrorHandler.captureException(error: Throwable) =
    MeasurementKitTag.DEFAULT.errorWithCause(error) { "Measurement info could not be updated" }

/** The whole points of the total. */
internal val RewardSummary.points: Int
    get() = xp

/** Same as [CommonProgressBar.updateProgress]; tick marks are drawn again when [showTickMarks] is set. */
internal fun CommonProgressBar.updateProgress(progress: Number, animate: Boolean, showTickMarks: Boolean) =
    updateProgress(progress, animate, invalidate = showTickMarks)

/** A status ([status]) with a sentence about it ([detail]). */
@Suppress("FunctionName")
internal fun StringTuple(status: String, detail: String): StringTuple = StringTuple(title = status, description = detail)

/** The short status. */
internal val StringTuple.status: String
    get() = title

/** The sentence about the status. */
internal val StringTuple.detail: String
    get() = description
