/*
 * Serializable phone-number login request that implements LoginRequest, overriding its
 * codeChallenge and mode; mode defaults to Automatic when not supplied.
 */
package com.taldatix.measurementkit.model.authentication

import kotlinx.serialization.Serializable

@Serializable
data class PhoneNumberLoginRequest(
  val phoneNumber: String,
  val countryCode: String,
  val languageCode: String,
  override val codeChallenge: String,
  val domain: String,
  override val mode: LoginMode = LoginMode.Automatic,
) : LoginRequest
