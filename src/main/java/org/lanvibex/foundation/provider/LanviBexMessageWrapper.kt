/*
 * Pairs a bus message with its schedule options; the provider always encodes and decodes whole
 * wrappers.
 */
package org.lanvibex.foundation.provider

import kotlinx.serialization.Serializable
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions

@Serializable
data class LanviBexMessageWrapper<M : LanviBexMessage<*>>(
    val message: M,
    val options: LanviBexScheduleOptions
)
