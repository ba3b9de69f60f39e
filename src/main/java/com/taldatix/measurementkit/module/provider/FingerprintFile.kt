/*
 * Holds one fingerprint recording: its identifier, file path, start time, duration and metadata.
 */
package com.taldatix.measurementkit.module.provider

import org.lanvibex.common.UUID

data class FingerprintFile(
    val identifier: UUID,
    val path: String,
    val startTime: Long,
    val duration: Long,
    val metaData: FingerprintMetaData
)
