package com.taldatix.measurementkit.module.user

import kotlinx.serialization.Serializable
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Updates the user's language code.
 */
@Serializable
data class UpdateLanguageMessage(val languageCode: String) : EntityWriteMessage<Unit>()
