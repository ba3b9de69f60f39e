/*
 * Defines the sealed set of measurement kit client errors: eleven serializable subclasses with no
 * properties. Each subclass has a companion extending LanviBexError.ErrorCompanion, which carries
 * the shared packageName, its own class and an English defaultValue. Each message() hands that
 * companion to the given Localizer, which produces the text. The outer companion builds one
 * SerializersModule that registers every subclass under both bases, so a serializer configured
 * with it can round-trip any of them polymorphically. isNetworkError defaults to false, and
 * exactly five subclasses override it to true.
 */
package com.taldatix.measurementkit.model.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import app.api2.Localizer
import org.lanvibex.model.LanviBexError

/**
 * All possible errors of the measurement kit client.
 * They are registered as subtypes of [LanviBexError] as well as of
 * [MeasurementKitClientError] for polymorphic serialization.
 *
 * Errors caused by network connectivity are tagged with [isNetworkError].
 */
@Serializable
sealed class MeasurementKitClientError: LanviBexError() {

    /// This value is true for all errors that are actually related to a network connectivity
    /// lost.
    ///
    /// - note: A non network connectivity error would be a [BadServerResponse] or [CallActive].
    open val isNetworkError: Boolean get() = false


    /**
     * Holds the module and the package name shared by every nested error companion; private
     * members here are still visible to the nested classes below.
     */
    companion object {

        /// SerializersModule registering all client errors for polymorphic serialization
        @JvmField
        val model: SerializersModule

        /**
         * Passed unchanged as packageName to all eleven ErrorCompanion instances, so editing it
         * changes what every subclass companion reports at once.
         */
        private val packageName: String = "com.taldatix.measurementkit.client.errors"

        /**
         * model is a val with no initializer, so this block must assign it exactly once.
         * packageName is declared above it, so it is already set when the block runs.
         */
        init {
            // Every client error is registered twice, once here under LanviBexError and again below
            // under MeasurementKitClientError. A new subclass must be added to both blocks, or
            // decoding it through the base it was left out of fails. The @SerialName on each class
            // is the type discriminator written to the payload, so renaming one breaks data
            // already serialized under the old name.
            model = SerializersModule {
                // Because every subclass has no properties, Json with the default class
                // discriminator encodes an instance as just its tag, for example
                // {"type":"NoInternet"} for a NoInternet.
                polymorphic(LanviBexError::class) {
                    subclass(NoInternet.serializer())
                    subclass(NoServerConnection.serializer())
                    subclass(RequestCancelled.serializer())
                    subclass(ConnectionTimeOut.serializer())
                    subclass(RequestTimeOut.serializer())
                    subclass(NetworkConnectionLost.serializer())
                    subclass(BadServerResponse.serializer())
                    subclass(NoRoaming.serializer())
                    subclass(CallActive.serializer())
                    subclass(DataNotAllowed.serializer())
                    subclass(SimCardNotPresent.serializer())

                }

                polymorphic(MeasurementKitClientError::class) {
                    subclass(NoInternet.serializer())
                    subclass(NoServerConnection.serializer())
                    subclass(RequestCancelled.serializer())
                    subclass(ConnectionTimeOut.serializer())
                    subclass(RequestTimeOut.serializer())
                    subclass(NetworkConnectionLost.serializer())
                    subclass(BadServerResponse.serializer())
                    subclass(NoRoaming.serializer())
                    subclass(CallActive.serializer())
                    subclass(DataNotAllowed.serializer())
                    subclass(SimCardNotPresent.serializer())

                }
            }
        }
    }


    /**
     * No connection to the internet.
     */
    @Serializable
    @SerialName("NoInternet")
    class NoInternet : MeasurementKitClientError() {

        /**
         * The companion object, not the instance, is the per-type descriptor: it ties packageName
         * and realClass to the fallback text, and message() passes it on.
         */
        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = NoInternet::class
        ) {
            /**
             * English text carried on the companion; how it is used depends on the Localizer's
             * format.
             */
            override val defaultValue = "There is no connection to the internet. Please check your network settings and try again."
        }

        /**
         * Marks a missing internet connection as a connectivity failure, unlike the default false
         * from the base class.
         */
        override val isNetworkError: Boolean
            get() = true

        /**
         * Formats from the companion alone, so every NoInternet instance yields the same string
         * for a given Localizer; the same one-line pattern repeats in each subclass below.
         */
        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }

    /**
     * Connected to the network but unable to access the server
     */
    @Serializable
    @SerialName("NoServerConnection")
    class NoServerConnection : MeasurementKitClientError() {

        /**
         * Same companion shape as NoInternet, differing only in realClass and defaultValue.
         */
        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = NoServerConnection::class
        ) {
            override val defaultValue = "There is no connection with the server. Please check your network settings and try again."
        }

        /**
         * Reachable network but unreachable server still counts as a network error here.
         */
        override val isNetworkError: Boolean
            get() = true

        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }

    /**
     * The ongoing request was cancelled.
     */
    @Serializable
    @SerialName("RequestCancelled")
    class RequestCancelled : MeasurementKitClientError() {

        /**
         * RequestCancelled keeps the inherited isNetworkError of false, since it has no override.
         */
        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = RequestCancelled::class
        ) {
            override val defaultValue = "The request was cancelled. Please retry."
        }

        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }

    /**
     * The connection with the server timed out.
     */
    @Serializable
    @SerialName("ConnectionTimeOut")
    class ConnectionTimeOut : MeasurementKitClientError() {

        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = ConnectionTimeOut::class
        ) {
            override val defaultValue = "The connection with the server timed out. Please try again."
        }

        /**
         * Both timeout types, connection and request, report true.
         */
        override val isNetworkError: Boolean
            get() = true

        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }

    /**
     * Connected to the server but the request timedOut.
     */
    @Serializable
    @SerialName("RequestTimeOut")
    class RequestTimeOut : MeasurementKitClientError() {

        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = RequestTimeOut::class
        ) {
            override val defaultValue = "The request with the server timed out. Please try again."
        }

        override val isNetworkError: Boolean
            get() = true

        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }

    /**
     * Raised for a connection dropped mid-use; like the other connectivity cases it overrides
     * isNetworkError to true.
     */
    @Serializable
    @SerialName("NetworkConnectionLost")
    class NetworkConnectionLost : MeasurementKitClientError() {

        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = NetworkConnectionLost::class
        ) {
            override val defaultValue = "The network connection was lost. Please check your network settings and try again."
        }

        override val isNetworkError: Boolean
            get() = true

        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }

    /**
     * The response from the server could not be parsed.
     */
    @Serializable
    @SerialName("BadServerResponse")
    class BadServerResponse : MeasurementKitClientError() {

        /**
         * Parse failures keep isNetworkError false, so code that branches on that flag treats them
         * apart from connectivity losses.
         */
        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = BadServerResponse::class
        ) {
            override val defaultValue = "Could not parse response from server. Please try again later."
        }

        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }

    /**
     * NoRoaming, CallActive, DataNotAllowed and SimCardNotPresent below all keep the default false
     * for isNetworkError, even though their messages concern network access.
     */
    @Serializable
    @SerialName("NoRoaming")
    class NoRoaming : MeasurementKitClientError() {

        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = NoRoaming::class
        ) {
            override val defaultValue = "No roaming is allowed on your current network. Please connect to WiFi and try again."
        }

        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("CallActive")
    class CallActive : MeasurementKitClientError() {

        /**
         * CallActive's text asks the user to try again later; the class carries no state about the
         * call itself.
         */
        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = CallActive::class
        ) {
            override val defaultValue = "Could not connect while a call is active. Please try again later."
        }

        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("DataNotAllowed")
    class DataNotAllowed : MeasurementKitClientError() {

        /**
         * The blank line inside this companion is the only layout difference; it is built exactly
         * like the others.
         */
        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = DataNotAllowed::class
        ) {

            override val defaultValue = "No data traffic is allowed on your current network. Please connect to WiFi and try again."
        }

        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }

    @Serializable
    @SerialName("SimCardNotPresent")
    class SimCardNotPresent : MeasurementKitClientError() {

        companion object : LanviBexError.ErrorCompanion(
            packageName = packageName,
            realClass = SimCardNotPresent::class
        ) {
            /**
             * The longest default text; it asks the user for a SIM card and a mobile data
             * connection and says the SIM is needed to determine the account's country.
             */
            override val defaultValue = "No SIM card was found in your device. Please insert one to continue and ensure you are on a mobile data connection. We require it to determine the country for your account."
        }

        override fun message(stringRepository: Localizer): String = stringRepository.format(Companion)
    }
}
