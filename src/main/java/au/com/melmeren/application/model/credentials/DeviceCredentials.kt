/*
 * Serializable value pairing an API key with a platform name; Moshi generates its JSON adapter.
 */
package au.com.melmeren.application.model.credentials

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DeviceCredentials(val apiKey: String,
                             val platformName: String) : Serializable
