/*
 * Defines the closed set of errors this measurement kit reports, each with a serializable payload
 * and a user-facing message that can be localized. Every subclass is paired with an ErrorCompanion
 * object holding a default English template. Its message() hands that companion, plus any payload
 * value, to the Localizer to produce the text. The outer companion's SerializersModule registers
 * the subclasses for polymorphic serialization, and messages gathers the message companions in one
 * set, so a new subclass must be added to both. Two types set an HTTP code when constructed, and
 * the two timestamp errors need Clock.timestampFormatter to hold a formatter before message() is
 * called.
 */
package com.taldatix.measurementkit.model.common

import net.jalvovia.HttpStatus
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import app.api2.Localizer
import org.lanvibex.model.LanviBexError
import org.lanvibex.model.LanviBexError.ErrorCompanion
import org.lanvibex.model.LanviBexError.ToStringBuilder
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.support.polymorphic
import lanvibex.cache.Clock
import java.util.Date

/**
 * Being sealed, every direct subclass must be declared in this module and package, so a when over
 * MeasurementKitError can be exhaustive without an else branch.
 */
@Serializable
sealed class MeasurementKitError : LanviBexError() {

    companion object {
        /**
         * Passed as the first argument to every ErrorCompanion below; it is the one value all
         * message companions share.
         */
        private val packageName = "com.taldatix.measurementkit.errors"

        // Registers every error type as a subclass of both LanviBexError and MeasurementKitError.
        @JvmField
        val model = SerializersModule {
            // A subclass left out of this block cannot be encoded or decoded through a
            // LanviBexError or MeasurementKitError reference; kotlinx.serialization fails at
            // runtime when it meets the unregistered class, not at compile time.
            polymorphic(LanviBexError::class, MeasurementKitError::class) {
                subclass(UnexpectedError::class, UnexpectedError.serializer())
                subclass(CountryNotSupported::class, CountryNotSupported.serializer())
                subclass(UserLimitReached::class, UserLimitReached.serializer())
                subclass(ClientNotSupported::class, ClientNotSupported.serializer())
                subclass(DeviceNotSupported::class, DeviceNotSupported.serializer())
                subclass(AccountDisabled::class, AccountDisabled.serializer())
                subclass(AccountDeleted::class, AccountDeleted.serializer())
                subclass(AccountDoesNotExist::class, AccountDoesNotExist.serializer())
                subclass(AccountAlreadyExists::class, AccountAlreadyExists.serializer())
                subclass(InvalidPhoneNumber::class, InvalidPhoneNumber.serializer())
                subclass(InvalidPhoneNumberForSimCard::class, InvalidPhoneNumberForSimCard.serializer())
                subclass(PhoneNumberNotChangeableUntil::class, PhoneNumberNotChangeableUntil.serializer())
                subclass(
                    PhoneNumberSimCardChangedTooRecently::class,
                    PhoneNumberSimCardChangedTooRecently.serializer()
                )
                subclass(
                    PhoneNumberValidationMaxFailedAttemptsReached::class,
                    PhoneNumberValidationMaxFailedAttemptsReached.serializer()
                )
                subclass(InvalidAuthorizationCode::class, InvalidAuthorizationCode.serializer())
                subclass(EmailAddressAlreadyUsed::class, EmailAddressAlreadyUsed.serializer())
                subclass(EmailAddressNotChangeableUntil::class, EmailAddressNotChangeableUntil.serializer())
                subclass(PhoneNumberAlreadyUsed::class, PhoneNumberAlreadyUsed.serializer())
                subclass(EmailAddressRequired::class, EmailAddressRequired.serializer())
                subclass(ExpiredAuthorizationCode::class, ExpiredAuthorizationCode.serializer())
                subclass(SimCardRequired::class, SimCardRequired.serializer())
                subclass(InsufficientTrust::class, InsufficientTrust.serializer())
                subclass(EmailAddressReadOnly::class, EmailAddressReadOnly.serializer())
                subclass(SurveyExpired::class, SurveyExpired.serializer())
            }
        }

        /**
         * Collects the message companions in one place. InvalidAuthorizationCode adds two objects
         * instead of its Companion, because its Companion holds both objects rather than being an
         * ErrorCompanion. As a Set, a duplicate entry collapses silently instead of failing.
         */
        internal val messages = setOf(
            UnexpectedError.Companion,
            CountryNotSupported.Companion,
            UserLimitReached.Companion,
            ClientNotSupported.Companion,
            DeviceNotSupported.Companion,
            AccountDisabled.Companion,
            AccountDeleted.Companion,
            AccountDoesNotExist.Companion,
            AccountAlreadyExists.Companion,
            InvalidPhoneNumber.Companion,
            PhoneNumberNotChangeableUntil.Companion,
            PhoneNumberValidationMaxFailedAttemptsReached.Companion,
            InvalidPhoneNumberForSimCard.Companion,
            PhoneNumberSimCardChangedTooRecently.Companion,
            InvalidAuthorizationCode.NO_ATTEMPTS_LEFT,
            InvalidAuthorizationCode.SOME_ATTEMPTS_LEFT,
            EmailAddressAlreadyUsed.Companion,
            EmailAddressRequired.Companion,
            EmailAddressNotChangeableUntil.Companion,
            EmailAddressReadOnly.Companion,
            ExpiredAuthorizationCode.Companion,
            SimCardRequired.Companion,
            InsufficientTrust.Companion,
            SurveyExpired.Companion,
            PhoneNumberAlreadyUsed.Companion
        )
    }

    /**
     * The data class derives equals and hashCode from information, so two errors carrying the same
     * text compare equal.
     */
    @Serializable
    data class UnexpectedError(val information: String) : MeasurementKitError() {

        /**
         * Adds the payload under its property name; the other types with a payload override this
         * the same way.
         */
        override fun buildToString(builder: ToStringBuilder) {
            builder.add(information, "information")
        }

        /**
         * The third argument is null here and for every companion except the two in
         * InvalidAuthorizationCode, which pass a non-null string to tell apart two messages for
         * one class.
         */
        companion object : ErrorCompanion(packageName, UnexpectedError::class, null) {
            override val defaultValue: String =
                "An unexpected error just happened while processing your request. Contact support with the following information to resolve the issue: $1."
        }

        /**
         * The template ends in a single $1 placeholder, which pairs with the one argument passed
         * after the companion.
         */
        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion, information)
        }

    }

    @Serializable
    class CountryNotSupported @JvmOverloads constructor(
        val scheme: String? = null,
        val host: String? = null,
        val port: Int? = null
    ) : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, CountryNotSupported::class, null) {
            override val defaultValue: String =
                "The country you are in or your country's phone network is not supported."
        }

        /**
         * Only the companion is passed, with no arguments, matching a template that has no
         * placeholder.
         */
        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    /**
     * A plain class with no properties, so by language rules equals is not generated by the
     * compiler, unlike the data classes here.
     */
    @Serializable
    class UserLimitReached : MeasurementKitError() {
        companion object : ErrorCompanion(packageName, UserLimitReached::class, null) {
            override val defaultValue: String =
                "The beta user limit has been reached in your country. We will update you with an SMS once we go live."
        }

        /**
         * Same pattern as every argument-free error: the text comes from the Localizer given only
         * this companion.
         */
        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }
    }

    @Serializable
    class ClientNotSupported : MeasurementKitError() {

        /**
         * Each companion refers to its own class, so the companion, not the instance, identifies
         * which message to look up.
         */
        companion object : ErrorCompanion(packageName, ClientNotSupported::class, null) {
            override val defaultValue: String =
                "Please update your app to the latest version. This version is no longer supported."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }
    }

    @Serializable
    class DeviceNotSupported : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, DeviceNotSupported::class, null) {
            override val defaultValue: String =
                "This device is not supported. Please use a more recent Android or iOS device."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    /**
     * The message text, not the code, lists the possible reasons for suspension; the error itself
     * carries no field saying which one applied.
     */
    @Serializable
    class AccountDisabled : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, AccountDisabled::class, null) {
            override val defaultValue: String =
                "Your account has been suspended because of a violation of our terms, which may include tempering with surveys, creating multiple accounts, usage of a fake phone number and/or Email address, or network access via a proxy or VPN. Please contact support."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    @Serializable
    class AccountDeleted : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, AccountDeleted::class, null) {
            override val defaultValue: String =
                "This account has been deleted. Please use different credentials."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    @Serializable
    class AccountDoesNotExist : MeasurementKitError() {

        /**
         * Sets the code to HTTP 404. Types that don't set code keep whatever LanviBexError sets.
         */
        init {
            setCode(HttpStatus.NotFound.code)
        }

        companion object : ErrorCompanion(packageName, AccountDoesNotExist::class, null) {
            override val defaultValue: String =
                "The account does not exist, please verify you are using the correct credentials."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    @Serializable
    class AccountAlreadyExists : MeasurementKitError() {

        /**
         * Conflict is HTTP 409; like the 404 above, it is set in the initializer so each
         * constructed instance carries it.
         */
        init {
            setCode(HttpStatus.Conflict.code)
        }

        companion object : ErrorCompanion(packageName, AccountAlreadyExists::class, null) {
            override val defaultValue: String =
                "The account already exists, please log in instead."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    /**
     * phoneNumber is both the only payload field and the value placed in the template's $1 slot.
     */
    @Serializable
    data class InvalidPhoneNumber(val phoneNumber: String) : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, InvalidPhoneNumber::class, null) {
            override val defaultValue: String =
                "The phone number you supplied is not valid: $1"
        }

        override fun buildToString(builder: ToStringBuilder) {
            builder.add(phoneNumber, "phoneNumber")
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion, phoneNumber)
        }

    }

    /**
     * Same shape as InvalidPhoneNumber but with its own companion, so the two can be localized
     * separately.
     */
    @Serializable
    data class PhoneNumberAlreadyUsed(val phoneNumber: String) : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, PhoneNumberAlreadyUsed::class, null) {
            override val defaultValue: String =
                "The phone number you supplied is already in use: $1"
        }

        override fun buildToString(builder: ToStringBuilder) {
            builder.add(phoneNumber, "phoneNumber")
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion, phoneNumber)
        }

    }

    /**
     * timestamp is a Timestamp, not a formatted string; turning it into text is deferred to
     * message().
     */
    @Serializable
    data class PhoneNumberNotChangeableUntil(val timestamp: Timestamp) : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, PhoneNumberNotChangeableUntil::class, null) {
            override val defaultValue: String =
                "Your phone number can be changed no sooner than: $1"
        }

        override fun buildToString(builder: ToStringBuilder) {
            builder.add(timestamp, "timestamp")
        }

        override fun message(stringRepository: Localizer): String {
            // The timestamp is converted to a java.util.Date from millisecondsSinceEpoch and
            // formatted by the formatter from Clock.timestampFormatter. If get() yields null, no
            // message is produced and an IllegalStateException is thrown instead, so the formatter
            // must be set before this runs.
            return stringRepository.format(
                Companion,
                Clock.timestampFormatter.get()?.format(Date(timestamp.millisecondsSinceEpoch))
                    ?: throw IllegalStateException("Expected initial value to be set")
            )
        }

    }

    /**
     * attempts is kept for toString output and also passed to format, although the default
     * template shown has no placeholder.
     */
    @Serializable
    data class PhoneNumberValidationMaxFailedAttemptsReached(val attempts: Int) : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, PhoneNumberValidationMaxFailedAttemptsReached::class, null) {
            override val defaultValue: String =
                "You reached the max number of failed attempts for validating your phone number. " +
                        "Please contact support."
        }

        override fun buildToString(builder: ToStringBuilder) {
            builder.add(attempts, "attempts")
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion, attempts)
        }

    }

    @Serializable
    data class InvalidPhoneNumberForSimCard(val phoneNumber: String) : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, InvalidPhoneNumberForSimCard::class, null) {
            override val defaultValue: String =
                "The phone number you supplied does not match with your SIM card: $1. Please use an authentic phone number."
        }

        override fun buildToString(builder: ToStringBuilder) {
            builder.add(phoneNumber, "phoneNumber")
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion, phoneNumber)
        }

    }

    /**
     * days is a Long and is passed straight to format; for example, days = 3 with the default
     * template reads "within the last 3 days".
     */
    @Serializable
    data class PhoneNumberSimCardChangedTooRecently(val days: Long) : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, PhoneNumberSimCardChangedTooRecently::class, null) {
            override val defaultValue: String =
                "Your SIM card has been swapped or activated within the last $1 days. Please wait a bit."
        }

        override fun buildToString(builder: ToStringBuilder) {
            builder.add(days, "days")
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion, days)
        }

    }

    /**
     * attemptsLeft selects between two message companions instead of being shown unconditionally.
     */
    @Serializable
    data class InvalidAuthorizationCode(val attemptsLeft: Int) : MeasurementKitError() {

        companion object {
            /**
             * The third constructor argument separates this message from SOME_ATTEMPTS_LEFT, since
             * both name InvalidAuthorizationCode as their class.
             */
            val NO_ATTEMPTS_LEFT = object : ErrorCompanion(packageName, InvalidAuthorizationCode::class, "NoAttemptsLeft") {
                override val defaultValue: String =
                    "The code you supplied is not valid."
            }

            val SOME_ATTEMPTS_LEFT = object : ErrorCompanion(packageName, InvalidAuthorizationCode::class, "SomeAttemptsLeft") {
                override val defaultValue: String =
                    "The code you supplied is not valid, please try again.\nYou have $1 attempt(s) left."
            }
        }

        override fun buildToString(builder: ToStringBuilder) {
            builder.add(attemptsLeft, "attemptsLeft")
        }

        override fun message(stringRepository: Localizer): String {
            // Zero and any negative value choose NO_ATTEMPTS_LEFT with no argument. For example,
            // attemptsLeft = 2 chooses SOME_ATTEMPTS_LEFT with 2, giving "You have 2 attempt(s)
            // left." in the default text, while -1 gives the plain invalid-code message.
            return if (attemptsLeft <= 0) {
                stringRepository.format(NO_ATTEMPTS_LEFT)
            } else {
                stringRepository.format(SOME_ATTEMPTS_LEFT, attemptsLeft)
            }
        }

    }

    /**
     * emailAddress fills the $1 slot at the end of the template and is also what buildToString
     * adds.
     */
    @Serializable
    data class EmailAddressAlreadyUsed(val emailAddress: String) : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, EmailAddressAlreadyUsed::class, null) {
            override val defaultValue: String =
                "The email address you supplied is already in use: $1"
        }

        override fun buildToString(builder: ToStringBuilder) {
            builder.add(emailAddress, "emailAddress")
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion, emailAddress)
        }

    }

    /**
     * Carries no data; the text tells the user where to add an address, not which action needed
     * it.
     */
    @Serializable
    class EmailAddressRequired : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, EmailAddressRequired::class, null) {
            override val defaultValue: String =
                "You need an email address to complete this action. Please submit it from your account settings first."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    /**
     * Mirrors PhoneNumberNotChangeableUntil, with the same formatter requirement at message time.
     */
    @Serializable
    data class EmailAddressNotChangeableUntil(val timestamp: Timestamp) : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, EmailAddressNotChangeableUntil::class, null) {
            override val defaultValue: String =
                "Your email address can be changed no sooner than: $1"
        }

        override fun buildToString(builder: ToStringBuilder) {
            builder.add(timestamp, "timestamp")
        }

        /**
         * Throws IllegalStateException when Clock.timestampFormatter yields null, exactly as the
         * phone-number variant does.
         */
        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(
                Companion,
                Clock.timestampFormatter.get()?.format(Date(timestamp.millisecondsSinceEpoch))
                    ?: throw IllegalStateException("Expected initial value to be set")
            )
        }

    }

    /**
     * Argument-free like the other plain classes; equality between instances is not based on
     * properties.
     */
    @Serializable
    class EmailAddressReadOnly : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, EmailAddressReadOnly::class, null) {
            override val defaultValue: String =
                "The email address cannot be changed. Please contact support."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    /**
     * Has no payload such as an expiry time, so the message cannot say when the code expired.
     */
    @Serializable
    class ExpiredAuthorizationCode : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, ExpiredAuthorizationCode::class, null) {
            override val defaultValue: String =
                "The code you supplied has expired, please request a new one."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    /**
     * The message is fixed text from the companion; nothing about the device is passed.
     */
    @Serializable
    class SimCardRequired : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, SimCardRequired::class, null) {
            override val defaultValue: String =
                "Use a SIM card to enjoy our services. We require this to prevent unauthorized access."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    /**
     * No score value is carried, so the text cannot tell the user how far short they are.
     */
    @Serializable
    class InsufficientTrust : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, InsufficientTrust::class, null) {
            override val defaultValue: String =
                "Your score needs to increase if you want to complete this action. " +
                        "Answer questions truthfully and perform more surveys."
        }

        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }

    /**
     * A single error covers both a reached quota and an expired survey; the type does not record
     * which one happened.
     */
    @Serializable
    class SurveyExpired : MeasurementKitError() {

        companion object : ErrorCompanion(packageName, SurveyExpired::class, null) {
            override val defaultValue: String =
                "This survey's quota has been reached or it has expired. Please try a different one!"
        }

        /**
         * As with every subclass, the Localizer receives this class's own Companion, so a copied
         * subclass must point at its own companion, not the one it was copied from.
         */
        override fun message(stringRepository: Localizer): String {
            return stringRepository.format(Companion)
        }

    }
}
