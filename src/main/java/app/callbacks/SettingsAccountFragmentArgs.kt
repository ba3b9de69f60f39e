package app.callbacks

import android.os.Bundle

/**
 * The arguments of the account settings screen: a verification code to check right away for the
 * e-mail address or the phone number, or none. AccountFragmentArgs reads them back.
 */
class SettingsAccountFragmentArgs private constructor(
    val emailVerificationCode: String?,
    val phoneNumberVerificationCode: String?,
) {
    /** Both keys are always written, null when there is no code. */
    fun toBundle(): Bundle = Bundle().apply {
        putString("emailVerificationCode", emailVerificationCode)
        putString("phoneNumberVerificationCode", phoneNumberVerificationCode)
    }

    class Builder {
        private var emailVerificationCode: String? = null
        private var phoneNumberVerificationCode: String? = null

        fun setEmailVerificationCode(code: String?): Builder = apply { emailVerificationCode = code }

        fun setPhoneNumberVerificationCode(code: String?): Builder = apply { phoneNumberVerificationCode = code }

        fun build(): SettingsAccountFragmentArgs =
            SettingsAccountFragmentArgs(emailVerificationCode, phoneNumberVerificationCode)
    }
}
