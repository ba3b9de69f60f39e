package com.taldatix.measurementkit.module.provider

import app.messaging2.ProviderListener

/**
 * The analytics provider of the kit (Firebase in the app): log, event and flush hooks added on top
 * of the ProviderListener callbacks.
 */
interface GeoLocationEventSink : ProviderListener {
    fun logInfo(message: String) {}
    /** Hands the user's consent to analytics storage and to ad user data to the provider. */
    fun flush(analyticsStorage: Boolean, adUserData: Boolean)
    fun logError(error: Throwable)
    fun logEvent(name: String, params: LinkedHashMap<String, Any>)
    fun logFailure(error: Throwable)
    fun logWarning(message: String) {}

    /**
     * The version of the analytics terms this provider needs the user to accept; the terms
     * reminder shows until a version at least this high is stored. 0 when it has no terms of its
     * own.
     */
    val analyticsTermsVersion: Int
        get() = 0

    /** The user's e-mail address, for providers that attach it to their reports. */
    fun setEmailAddress(emailAddress: String) {}

    /** The user's phone number, for providers that attach it to their reports. */
    fun setPhoneNumber(phoneNumber: String) {}
}

/** The name analytics providers implement. */
typealias ProviderCallbacks = GeoLocationEventSink
