/*
 * Defines a closed set of serializable error kinds, each of which turns itself into user-facing
 * text through the localizer handed to message(). Most kinds carry no data. Their companion
 * extends ErrorCompanion with the shared package name and its own class, holds English
 * defaultValue text, and is what message() passes to the repository's format. ValidationFailed and
 * CustomError can carry ready-made text, which message() returns instead of doing a lookup. The
 * outer companion builds a SerializersModule that registers all twenty subclasses under both
 * LanviBexError and CommonError, and keeps a set of the lookup companions.
 */
package org.lanvibex.model

import kotlin.reflect.KClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import app.api2.LocalizedString
import app.api2.Localizer as StringRepository
import app.api2.LocalizerHolder
import org.lanvibex.model.LanviBexError.ErrorCompanion

@Serializable
sealed class CommonError : LanviBexError() {

    @Serializable
    @SerialName("NotImplemented")
    class NotImplemented : CommonError() {
        /**
         * The companion is the key that message() hands to the localizer. It gives ErrorCompanion
         * the shared packageName plus this class, and defaultValue holds the English wording.
         * Every no-data kind below repeats this pattern with only the class and text changed.
         */
        companion object : ErrorCompanion(packageName, NotImplemented::class) {
            override val defaultValue: String =
                "This feature hasn't been implemented yet. Please try again later."
        }

        /**
         * This reads no instance state, so every NotImplemented produces the same text for a given
         * repository. The result depends only on the repository passed in at call time, not on
         * anything captured at construction.
         */
        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("NotFound")
    class NotFound : CommonError() {
        companion object : ErrorCompanion(packageName, NotFound::class) {
            override val defaultValue: String =
                "The requested item could not be found."
        }

        /**
         * This uses the same lookup as NotImplemented, keyed by NotFound's own companion rather
         * than a shared one.
         */
        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("NoContent")
    class NoContent : CommonError() {
        companion object : ErrorCompanion(packageName, NoContent::class) {
            override val defaultValue: String =
                "There is no content available."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("Unauthorized")
    class Unauthorized : CommonError() {
        /**
         * Unauthorized and TokenExpired (further down) both ask the user to log in again, but each
         * has its own companion and serial name, so they stay distinguishable.
         */
        companion object : ErrorCompanion(packageName, Unauthorized::class) {
            override val defaultValue: String =
                "Your credentials are invalid or have expired. Please log in again."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("Forbidden")
    class Forbidden : CommonError() {
        companion object : ErrorCompanion(packageName, Forbidden::class) {
            /**
             * The two literals are joined with + into one constant string, and the trailing space
             * before the join keeps the sentences apart.
             */
            override val defaultValue: String =
                "You’re not authorized for this action. Check if you're properly signed in, " +
                        "located in one of the supported countries, and that you're not using a VPN."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("ServiceUnavailable")
    class ServiceUnavailable : CommonError() {
        companion object : ErrorCompanion(packageName, ServiceUnavailable::class) {
            override val defaultValue: String =
                "This service is temporarily unavailable. Please try again later."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("InternalServerError")
    class InternalServerError : CommonError() {
        companion object : ErrorCompanion(packageName, InternalServerError::class) {
            override val defaultValue: String =
                "The server is experiencing issues. Please try again later."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("ValidationFailed")
    class ValidationFailed @JvmOverloads constructor(
        private val customMessage: String? = null,
        val fieldName: String? = null,
    ) : CommonError() {
        companion object : ErrorCompanion(packageName, ValidationFailed::class) {
            override val defaultValue: String =
                "The data you supplied is not valid. Please verify it and try again."
        }

        /**
         * Formats with the localizer installed in LocalizerHolder at construction time, not with
         * the repository later passed to message().
         */
        constructor(localizedString: LocalizedString, vararg arguments: Any) : this(
            stringRepository = LocalizerHolder.localizerProvider.value,
            localizedString = localizedString,
            arguments = *arguments
        )

        /**
         * This formats eagerly: the text is fixed in customMessage when the error is built, so a
         * later message() call with a different repository still returns it. fieldName stays null
         * on this path. For example, ValidationFailed(repo, someString, "email") stores
         * repo.format(someString, "email").
         */
        constructor(stringRepository: StringRepository, localizedString: LocalizedString, vararg arguments: Any) : this(
            customMessage = stringRepository.format(localizedString, *arguments),
        )

        /**
         * When customMessage is non-null it wins. Only the null case formats the companion with
         * the repository given here, so a ValidationFailed built by the no-argument constructor
         * follows the current localizer.
         */
        override fun message(stringRepository: StringRepository): String =
            customMessage ?: stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("StaleData")
    class StaleData : CommonError() {
        companion object : ErrorCompanion(packageName, StaleData::class) {
            override val defaultValue: String =
                "Your request was based on stale data. Please refresh and try again."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("BadResponse")
    class BadResponse : CommonError() {
        companion object : ErrorCompanion(packageName, BadResponse::class) {
            /**
             * As with Forbidden, the two literals join into one message, and the space at the end
             * of the first keeps the sentences separate.
             */
            override val defaultValue: String =
                "An unexpected error occurred while processing the response from the server. " +
                        "Please update your app to the latest version if you haven't done so already."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("UnsupportedLocale")
    class UnsupportedLocale : CommonError() {
        /**
         * UnsupportedLocale reuses the lookup pattern. Its wording differs from InvalidCountry
         * even though both refer to the user's location.
         */
        companion object : ErrorCompanion(packageName, UnsupportedLocale::class) {
            override val defaultValue: String =
                "Your locale is not supported. Make sure you’re located in one of the supported countries."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("CallLimitReached")
    class CallLimitReached : CommonError() {
        /**
         * CallLimitReached, like ServiceUnavailable and ConcurrentModification, carries no retry
         * timing. The text only asks the user to try later.
         */
        companion object : ErrorCompanion(packageName, CallLimitReached::class) {
            override val defaultValue: String =
                "The call limit for this service has been reached. Please try again later."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("TokenExpired")
    class TokenExpired : CommonError() {
        companion object : ErrorCompanion(packageName, TokenExpired::class) {
            override val defaultValue: String =
                "Your session token has expired. Please log in again."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("SessionInvalid")
    class SessionInvalid : CommonError() {
        companion object : ErrorCompanion(packageName, SessionInvalid::class) {
            override val defaultValue: String =
                "Your session is invalid. Please log in again."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("DuplicateSubmission")
    class DuplicateSubmission : CommonError() {
        /**
         * DuplicateSubmission holds no reference to the repeated action, so its message is
         * identical whichever submission caused it.
         */
        companion object : ErrorCompanion(packageName, DuplicateSubmission::class) {
            override val defaultValue: String =
                "You tried to execute the same action or submit the same data twice. Please go back and try again."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("InvalidIPAddress")
    class InvalidIPAddress : CommonError() {
        companion object : ErrorCompanion(packageName, InvalidIPAddress::class) {
            override val defaultValue: String =
                "You are using an anonymous or blocked IP address. Please disconnect from any VPNs or proxies and make sure to be on a trusted network."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("InvalidCountry")
    class InvalidCountry : CommonError() {
        companion object : ErrorCompanion(packageName, InvalidCountry::class) {
            override val defaultValue: String =
                "The service is not available in this country. Please try again once you are back at your place of residence."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    /**
     * Error whose message is passed through as given instead of being looked up.
     */
    @Serializable
    @SerialName("CustomError")
    data class CustomError(
        private val serverMessage: String,
    ) : CommonError() {
        /**
         * The code is not a constructor property. It is handed to setCode from the base class
         * after the primary constructor runs. The data-class equals and hashCode consider only
         * serverMessage, so two CustomErrors with the same text but different codes compare equal.
         */
        constructor(serverMessage: String, code: Int) : this(serverMessage) {
            setCode(code)
        }

        /**
         * This freezes another error's text, formatted with the given repository, into a
         * CustomError with the given code. Wrapping a NotFound, for instance, keeps its formatted
         * message but loses the NotFound type and any later relocalization.
         */
        constructor(error: LanviBexError, stringRepository: StringRepository, code: Int) : this(error.message(stringRepository), code)

        /**
         * This returns serverMessage unchanged and ignores the repository, so the text stays in
         * whatever language it arrived in.
         */
        override fun message(stringRepository: StringRepository): String = serverMessage
    }

    @Serializable
    @SerialName("TamperedRequest")
    class TamperedRequest : CommonError() {
        companion object : ErrorCompanion(packageName, TamperedRequest::class) {
            override val defaultValue: String =
                "The request was tampered with. Please ensure you are on a trusted network."
        }

        /**
         * This uses the same lookup as the other no-data kinds, keyed by TamperedRequest's
         * companion.
         */
        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("ConcurrentModification")
    class ConcurrentModification : CommonError() {
        companion object : ErrorCompanion(packageName, ConcurrentModification::class) {
            override val defaultValue: String =
                "The data is currently being modified. Please try again later."
        }

        override fun message(stringRepository: StringRepository): String =
            stringRepository.format(Companion)
    }

    companion object {

        /**
         * This is shared by every ErrorCompanion in the file. It is private, so only code inside
         * CommonError, including the nested companions, can read it.
         */
        private val packageName: String = "org.lanvibex.common.errors"

        /**
         * Registering under LanviBexError lets a value declared as that broader type round-trip,
         * and registering under CommonError does the same for values declared as this sealed type.
         * The unchecked cast only lets one builder block accept both base classes; every listed
         * subclass extends both. A subclass left out of this list still compiles but cannot be
         * serialized polymorphically through LanviBexError.
         */
        internal val model: SerializersModule = SerializersModule {
            // The same subclasses are registered under both base classes
            listOf(LanviBexError::class, CommonError::class).forEach { baseClass ->
                @Suppress("UNCHECKED_CAST")
                polymorphic(baseClass as KClass<LanviBexError>) {
                    // Each entry pairs a subclass's KClass with the serializer generated for its
                    // @Serializable declaration. The name written to the wire comes from that
                    // class's @SerialName.
                    subclass(NotImplemented::class, NotImplemented.serializer())
                    subclass(NotFound::class, NotFound.serializer())
                    subclass(NoContent::class, NoContent.serializer())
                    subclass(Unauthorized::class, Unauthorized.serializer())
                    subclass(Forbidden::class, Forbidden.serializer())
                    subclass(ServiceUnavailable::class, ServiceUnavailable.serializer())
                    subclass(InternalServerError::class, InternalServerError.serializer())
                    // ValidationFailed's generated serializer covers its constructor properties
                    // customMessage and fieldName. The secondary constructors take no part in
                    // decoding.
                    subclass(ValidationFailed::class, ValidationFailed.serializer())
                    subclass(StaleData::class, StaleData.serializer())
                    subclass(BadResponse::class, BadResponse.serializer())
                    subclass(UnsupportedLocale::class, UnsupportedLocale.serializer())
                    subclass(CallLimitReached::class, CallLimitReached.serializer())
                    subclass(TokenExpired::class, TokenExpired.serializer())
                    subclass(SessionInvalid::class, SessionInvalid.serializer())
                    subclass(DuplicateSubmission::class, DuplicateSubmission.serializer())
                    subclass(InvalidIPAddress::class, InvalidIPAddress.serializer())
                    subclass(InvalidCountry::class, InvalidCountry.serializer())
                    // CustomError is registered like the others even though it has no companion,
                    // so its serverMessage can round-trip polymorphically.
                    subclass(CustomError::class, CustomError.serializer())
                    subclass(TamperedRequest::class, TamperedRequest.serializer())
                    // This closes the list of twenty. Any new subclass has to be added here for
                    // polymorphic serialization to reach it through either base class.
                    subclass(ConcurrentModification::class, ConcurrentModification.serializer())
                }
            }
        }

        /**
         * This holds the companion of every lookup kind: nineteen of the twenty subclasses.
         * CustomError has no companion and is absent. Since each entry is a distinct object, the
         * set holds each one exactly once, and a new no-data kind needs its companion added here
         * as well.
         */
        private val messages: Set<ErrorCompanion> = setOf(
            NotImplemented.Companion,
            NotFound.Companion,
            NoContent.Companion,
            Unauthorized.Companion,
            Forbidden.Companion,
            ServiceUnavailable.Companion,
            InternalServerError.Companion,
            ValidationFailed.Companion,
            StaleData.Companion,
            BadResponse.Companion,
            UnsupportedLocale.Companion,
            CallLimitReached.Companion,
            TokenExpired.Companion,
            SessionInvalid.Companion,
            DuplicateSubmission.Companion,
            InvalidIPAddress.Companion,
            InvalidCountry.Companion,
            TamperedRequest.Companion,
            ConcurrentModification.Companion,
        )

    }

}
