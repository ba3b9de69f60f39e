package com.taldatix.measurementkit.model.authentication

import kotlinx.serialization.Serializable

/**
 * Both flags stay off when absent from the decoded data.
 */
@Serializable
data class UserConfiguration(
  // default values give the class an empty constructor
  val isMediaTestingEnabled: Boolean = false,
  val isLocationOnboardingEnabled: Boolean = false,
)
