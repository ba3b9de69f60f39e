/*
 * Serializable acquisition record: its type plus optional supplier code and name.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
data class AcquisitionSource(
    val type: AcquisitionType,
    val supplierCode: String?,
    val supplierName: String?
)
