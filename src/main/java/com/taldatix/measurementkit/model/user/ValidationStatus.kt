package com.taldatix.measurementkit.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where the validation of an e-mail address or phone number stands: nothing entered, a value
 * waiting for its confirmation, or a confirmed value. Sealed, so None, Pending and Verified are the
 * only type tags this hierarchy accepts.
 */
@Serializable
sealed class ValidationStatus {
    /** The value this status is about; null when nothing has been entered. */
    abstract val currentValue: String?

    @Serializable
    @SerialName("None")
    class None : ValidationStatus() {
        override val currentValue: String?
            get() = null

        override fun equals(other: Any?): Boolean = other is None

        override fun hashCode(): Int = javaClass.hashCode()

        override fun toString(): String = "None"
    }

    /** [value] was entered and waits for its confirmation. */
    @Serializable
    @SerialName("Pending")
    data class Pending(val value: String) : ValidationStatus() {
        override val currentValue: String
            get() = value
    }

    /**
     * [value] is confirmed. For a phone number, [authenticityCheckState] tells how far the check
     * that the number belongs to the user has got.
     */
    @Serializable
    @SerialName("Verified")
    data class Verified(
        val value: String,
        val authenticityCheckState: AuthenticityCheckState = AuthenticityCheckState.NotYetValidated,
    ) : ValidationStatus() {
        override val currentValue: String
            get() = value
    }
}
