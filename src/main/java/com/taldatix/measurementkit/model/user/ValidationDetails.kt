package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp

/**
 * Validation details for this device: when the validation took place and the risk scores it produced.
 * Each value may be null.
 */
@Serializable
data class ValidationDetails(
    val validationTimestamp: Timestamp?,
    val riskScore: Double?,
    val phoneNumberRiskScore: Double?
)
