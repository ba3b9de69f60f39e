/*
 * Carries a user's serializable profile: optional personal and contact details plus sets of
 * qualifications and images.
 */
package com.taldatix.measurementkit.model.user

import com.taldatix.measurementkit.model.common.Image
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LocalDate
import org.lanvibex.model.support.SafeSet

/**
 * Only countryCode, qualifications and images lack defaults, so callers and decoded input must
 * supply them.
 */
@Serializable
public data class ProfileResponse(
  val userName: String? = null,
  val birthDate: LocalDate? = null,
  val gender: Gender? = null,
  val postalCode: String? = null,
  val city: String? = null,
  val countryCode: String,
  val phoneNumber: String? = null,
  val emailAddress: String? = null,
  val qualifications: SafeSet<Qualification>,
  val images: SafeSet<Image>
)
