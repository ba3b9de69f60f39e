/*
 * Holds a verification type with its value and code, and equality compares all three.
 */
package app.lambdas

import com.taldatix.measurementapp.common.fragment.VerificationType

data class SettingsVerificationInfo(
  val `type`: VerificationType,
  val value: String,
  val code: String
)
