/*
 * Updates a CommonButton from the current measurement state and the last capture result.
 * Clickability depends only on whether that result is terminal, while the button style and title
 * both come from the mode derived from the state. Each of the three properties is passed to
 * assignIfChanged with its getter, its setter and the newly computed value.
 */
package com.taldatix.measurementapp.common.view

import com.taldatix.measurementkit.model.measurement.MeasurementState
import lanvibex.cache.assignIfChanged
import app.geofence.CaptureResult
import app.api2.Localizer
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.MeasurementMode
import app.measurement.viewmodel.toMeasurementMode

fun CommonButton.bindButton(
    measurementState: MeasurementState,
    lastCaptureResult: CaptureResult?,
    stringRepository: Localizer
) {
    // A null capture result counts as not terminal, so the button stays clickable before any
    // capture exists.
    val disabled: Boolean = lastCaptureResult?.isTerminal ?: false

    assignIfChanged(
        getter = this::isClickable,
        setter = this::setClickable,
        value = !disabled
    )

    val mode = measurementState.toMeasurementMode()

    // Style and clickability are chosen separately: a terminal capture in Enable mode still gets
    // the Positive style but is not clickable.
    val type = when (mode) {
        // Sleep and ResumeDisabled share the disabled filled style, but they get different titles
        // below.
        MeasurementMode.Sleep, MeasurementMode.ResumeDisabled -> CommonButton.ButtonType.Filled.Disabled
        MeasurementMode.Pause -> CommonButton.ButtonType.Filled.MeasurementDisable
        MeasurementMode.Enable, MeasurementMode.Resume -> CommonButton.ButtonType.Filled.Positive
    }

    assignIfChanged(
        getter = this::type,
        setter = this::type::set,
        value = type
    )

    val title = stringRepository.getString(
        when (mode) {
            MeasurementMode.Sleep -> StringKey.MEDIA_MONITORING_SLEEP_TITLE
            MeasurementMode.Pause -> StringKey.MEDIA_MONITORING_DISABLE_TITLE
            MeasurementMode.Enable -> StringKey.MEDIA_MONITORING_ENABLE_TITLE
            MeasurementMode.Resume, MeasurementMode.ResumeDisabled -> StringKey.MEDIA_MONITORING_RESUME_MEASUREMENT_TITLE
        }
    )

    // The view's text is a CharSequence, so it is turned into a String to compare with the title.
    assignIfChanged(
        getter = { text.toString() },
        setter = { text = it },
        value = title
    )
}
