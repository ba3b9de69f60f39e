package com.taldatix.measurementapp.common.view

import com.taldatix.measurementkit.model.measurement.MeasurementState
import extensions.assignIfChanged
import app.geofence.CaptureResult
import app.api2.Localizer
import app.measurement.tasks.StringKey
import viewmodel.MeasurementMode
import viewmodel.toMeasurementMode

/**
 * Each property is assigned through assignIfChanged so the setter runs only when the value
 * differs.
 */
fun CommonButton.bindButton(
    measurementState: MeasurementState,
    lastCaptureResult: CaptureResult?,
    stringRepository: Localizer
) {
    // A null capture result leaves the button clickable. Only a terminal result disables it.
    val disabled: Boolean = lastCaptureResult?.isTerminal ?: false

    assignIfChanged(
        getter = this::isClickable,
        setter = this::setClickable,
        value = !disabled
    )

    val mode = measurementState.toMeasurementMode()

    // ResumeDisabled gets the disabled style but the resume title. Pause shares the disable style
    // and title.
    val type = when (mode) {
        MeasurementMode.Sleep, MeasurementMode.ResumeDisabled -> CommonButton.Type.Filled.Disabled.instance
        MeasurementMode.Disable, MeasurementMode.Pause -> CommonButton.Type.Filled.MeasurementDisable.instance
        MeasurementMode.Enable, MeasurementMode.Resume -> CommonButton.Type.Filled.Positive.instance
    }

    assignIfChanged(
        getter = this::type,
        setter = this::type::set,
        value = type
    )

    val title = stringRepository.getString(
        when (mode) {
            MeasurementMode.Sleep -> StringKey.MEDIA_MONITORING_SLEEP_TITLE
            MeasurementMode.Disable, MeasurementMode.Pause -> StringKey.MEDIA_MONITORING_DISABLE_TITLE
            MeasurementMode.Enable -> StringKey.MEDIA_MONITORING_ENABLE_TITLE
            MeasurementMode.Resume, MeasurementMode.ResumeDisabled -> StringKey.MEDIA_MONITORING_RESUME_MEASUREMENT_TITLE
        }
    )

    assignIfChanged(
        getter = this::text,
        setter = this::text::set,
        value = title
    )
}
