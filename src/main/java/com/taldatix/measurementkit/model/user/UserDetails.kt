/*
 * Holds one user's account record as an immutable value, with contact fields, flags, an optional
 * risk score and last session, and nested acquisition, activity, validation, attribution and
 * measurement details.
 */
package com.taldatix.measurementkit.model.user

import app.api2.DataModel
import com.taldatix.measurementkit.model.measurement.MeasurementState
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp

/**
 * The serialization plugin builds this class's serializer from the constructor properties, so each
 * property type, nested ones included, must itself be serializable.
 */
@Serializable
data class UserDetails(
    val creationTimestamp: Timestamp,
    val language: String,
    val isDemo: Boolean,
    val phoneNumber: String?,
    val emailAddress: String?,
    val enabled: Boolean,
    val flagged: Boolean,
    val riskScore: Double?,
    val validationTimestamp: Timestamp?,
    val lastSession: UserSession?,
    val acquisitionSource: AcquisitionSource,
    val activityDetails: ActivityDetails,
    val validationDetails: ValidationDetails,
    val attributionDetails: AttributionDetails,
    val measurementState: MeasurementState,
) : DataModel
