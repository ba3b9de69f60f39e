/*
 * Carries a device token string as a serializable entity write whose Unit result returns no value.
 */
package com.taldatix.measurementkit.module.user

import kotlinx.serialization.Serializable
import org.lanvibex.module.core.message.EntityWriteMessage

@Serializable
data class UpdateDeviceTokenMessage(val deviceToken: String) : EntityWriteMessage<Unit>()
