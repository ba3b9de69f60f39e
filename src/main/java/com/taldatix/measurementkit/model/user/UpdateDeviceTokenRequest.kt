/*
 * Serializable payload holding one device token string.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDeviceTokenRequest(val deviceToken: String)
