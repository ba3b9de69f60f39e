package status

import app.api2.Localizer
import app.geofence.CaptureResult
import app.measurement.tasks.StringKey
import app.resource.StringTuple
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason
import com.taldatix.measurementkit.model.measurement.MeasurementState
import format.DateStyle

/**
 * The state as a short status ([StringTuple.title]) and a sentence about it
 * ([StringTuple.description]). While measurement is on but nothing has been captured yet
 * ([lastCapture] null), it is described as starting.
 */
fun MeasurementState.statusText(localizer: Localizer, lastCapture: CaptureResult?): StringTuple = when (this) {
    is MeasurementState.On -> StringTuple(
        localizer.format(StringKey.MEDIA_MONITORING_ON_TITLE),
        localizer.format(
            if (lastCapture == null) StringKey.MEDIA_MONITORING_STARTING_DESCRIPTION else StringKey.MEDIA_MONITORING_ON_DESCRIPTION
        ),
    )
    is MeasurementState.Paused -> StringTuple(
        localizer.format(StringKey.MEDIA_MONITORING_PAUSED_TITLE),
        pausedReasonText(localizer, reason),
    )
    is MeasurementState.Off -> StringTuple(
        localizer.format(StringKey.MEDIA_MONITORING_OFF_TITLE),
        localizer.format(StringKey.MEDIA_MONITORING_OFF_DESCRIPTION),
    )
    is MeasurementState.Disabled -> StringTuple(
        localizer.format(StringKey.MEDIA_MONITORING_DISABLED_TITLE),
        localizer.format(StringKey.MEDIA_MONITORING_DISABLED_DESCRIPTION),
    )
}

/** Why measurement is paused, as a sentence. */
fun pausedReasonText(localizer: Localizer, reason: MeasurementPausedReason): String = when (reason) {
    is MeasurementPausedReason.UserInitiated -> localizer.format(
        StringKey.MEDIA_MONITORING_PAUSED_REASON_USER_INITIATED,
        localizer.formatTimestamp(reason.until, DateStyle.None, DateStyle.Short)
    )
    MeasurementPausedReason.NoPermission -> localizer.format(StringKey.MEDIA_MONITORING_PAUSED_REASON_NO_PERMISSION)
    MeasurementPausedReason.Background -> localizer.format(StringKey.MEDIA_MONITORING_PAUSED_REASON_BACKGROUND)
    MeasurementPausedReason.TimeOfDay -> localizer.format(StringKey.MEDIA_MONITORING_PAUSED_REASON_TIME_OF_DAY)
    MeasurementPausedReason.BatteryState -> localizer.format(StringKey.MEDIA_MONITORING_PAUSED_REASON_LOW_BATTERY)
    MeasurementPausedReason.FingerprintError -> localizer.format(StringKey.MEDIA_MONITORING_PAUSED_REASON_MICROPHONE)
    else -> localizer.format(StringKey.MEDIA_MONITORING_PAUSED_REASON_UNKNOWN)
}
