/*
 * Holds a SafeSet of Qualification values as the single serialized field of a
 * kotlinx.serialization data class.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeSet

@Serializable
data class ProfileRequest(
    val qualifications: SafeSet<Qualification>
)
