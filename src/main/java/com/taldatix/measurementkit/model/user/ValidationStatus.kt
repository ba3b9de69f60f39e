package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
sealed class ValidationStatus {
    /**
     * Null only for None.
     */
    abstract val currentValue: String?

    @Serializable
    data class Pending(val oldValue: String?, val newValue: String, val expirationTimeMsSince1970: Long) :
        ValidationStatus() {
        // A pending change already reports the new value as current, before it is verified.
        override val currentValue: String get() = newValue
    }

    @Serializable
    data class Verified(
        val value: String,
        val nextChangeTimeMsSince1970: Long? = null,
        val authenticityCheckState: AuthenticityCheckState = AuthenticityCheckState.Unsupported
    ) : ValidationStatus() {
        override val currentValue: String get() = value

        val isAuthenticityConfirmed: Boolean
            get() = authenticityCheckState == AuthenticityCheckState.Validated
    }

    @Serializable
    class None : ValidationStatus() {
        override val currentValue: String? get() = null

        // all instances are equal to each other
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other != null && None::class.java == other.javaClass
        }

        /**
         * Every None hashes to the same constant, which keeps hashCode consistent with the
         * class-based equals.
         */
        override fun hashCode(): Int = None::class.hashCode()
    }
}
