package com.taldatix.measurementkit.module.measurement

import com.taldatix.measurementkit.module.provider.FingerprintMetaData
import kotlinx.serialization.Serializable
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.module.support.io.ContentData

/**
 * Uploads one audio fingerprint file. It is scheduled, so it is kept on disk until the upload
 * succeeds; [data] names the file relative to the content directory.
 *
 * @param startTime start of the recording, in epoch milliseconds
 * @param duration length of the recording, in milliseconds
 */
@Serializable
data class UploadFingerprintMessage(
    val fileIdentifier: UUID,
    val startTime: Long,
    val duration: Long,
    val data: ContentData,
    val metaData: FingerprintMetaData,
) : LanviBexMessage<Unit>()
