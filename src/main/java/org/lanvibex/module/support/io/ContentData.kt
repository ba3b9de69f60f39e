/*
 * Describes a content file by type and path, and resolves relative paths against the app files
 * directory or, failing that, the cache directory. Callers can check whether the file exists,
 * require it with an exception, open a new reader, or consume it once; consuming deletes the file
 * afterwards.
 */
package org.lanvibex.module.support.io

import app.io.ByteReader
import app.io.FileByteReader
import app.io.FileUtils
import app.io.join
import app.logging.LanviBexLogger
import kotlinx.serialization.Serializable
import org.lanvibex.foundation.LanviBexException
import org.lanvibex.foundation.platform.AndroidPlatformContext

@Serializable
data class ContentData(val contentType: String, val filePath: String) {

    val absoluteFilePath: String
        get() = if(!filePath.startsWith(FileUtils.separator)) join(baseDir, filePath) else filePath

    companion object{
        /** Log text of a content file read (read by the Java message tables). */
        @JvmStatic
        fun backgroundStateMessage(): String = "Reading content file"

        /**
         * Resolved once on first use; it falls back to the cache directory when no Android files
         * directory is available.
         */
        internal val baseDir: String by lazy { AndroidPlatformContext.instance?.context?.filesDir?.absolutePath ?: FileUtils.cacheDir() }
    }

    val exists: Boolean
        get() = FileUtils.exists2(absoluteFilePath)

    /**
     * Hands the file to [block] and deletes it afterwards; returns false if the file does not exist.
     */
    suspend fun consume(block: suspend (path: String, stream: ByteReader) -> Unit): Boolean {
        val path = absoluteFilePath

        if(!FileUtils.exists2(path)) {
            return false
        }

        FileByteReader(path).use {
            block(path, it)
        }

        // Reached only if block returns normally, so a throwing block leaves the file in place; a
        // failed delete is only logged, and true is still returned.
        try {
            FileUtils.deleteFile(path)
        } catch (e: Throwable) {
            LanviBexLogger.BEAT_KIT.warn { "Could not remove file at path: $path: $e" }
        }

        return true
    }

    @Throws(LanviBexException::class)
    fun ensureExists() {
        if(!FileUtils.exists2(absoluteFilePath)) {
            throw LanviBexException("File at specified path does not exist: $absoluteFilePath")
        }
    }

    fun stream(): ByteReader {
        return FileByteReader(absoluteFilePath)
    }
}
