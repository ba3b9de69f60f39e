package app.measurement.tasks

import com.taldatix.measurementapp.common.view.PhoneInputView

/**
 * One-flag callbacks chosen by [kind]. Kind 9 records on a [PhoneInputView] whether the number
 * typed so far is a valid phone number.
 */
class TaskDispatchFunction(private val kind: Int, private val target: Any?) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
        when (kind) {
            9 -> (target as PhoneInputView).isPhoneNumberValid = valid
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
