/*
 * Request body pairing an API action with a domain string, serialized with kotlinx.serialization.
 */
package com.taldatix.measurementkit.model.user

import com.taldatix.measurementkit.model.common.ApiAction
import kotlinx.serialization.Serializable

@Serializable
data class ConfirmPhoneNumberRequest(
    val action: ApiAction,
    val domain: String,
)
