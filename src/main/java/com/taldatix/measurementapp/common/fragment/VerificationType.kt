/*
 * Lists the two kinds of verification: email or phone number.
 */
package com.taldatix.measurementapp.common.fragment

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming these constants.
 */
@Keep
enum class VerificationType {
	EMAIL, PHONE_NUMBER,
}
