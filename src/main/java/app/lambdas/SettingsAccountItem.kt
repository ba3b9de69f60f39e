package app.lambdas

import com.taldatix.measurementapp.common.fragment.VerificationType

/**
 * A verification to go on with when the account settings open: the e-mail address or phone
 * number of [type] and the code that was sent to it.
 */
data class SettingsAccountItem(
    val type: VerificationType,
    val identifier: String,
    val code: String
)
