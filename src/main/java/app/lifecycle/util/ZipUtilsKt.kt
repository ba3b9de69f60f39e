package app.lifecycle.util

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Creates a ZIP file from a directory, preserving the directory structure.
 * @param zipFile The target ZIP file to create
 */
fun File.zipDirectory(zipFile: File) {
    // Entry names are relative to this directory, so its path length is the prefix to cut.
    java.util.zip.ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zipOut ->
        addFilesToZip(this, zipOut, path.length)
    }
}

/**
 * Recursively adds all files and directories from [folder] into [stream].
 * Maintains relative paths by trimming the [basePathLength] prefix.
 * Uses a buffer for efficient file reading and writing.
 */
fun addFilesToZip(folder: File, stream: java.util.zip.ZipOutputStream, basePathLength: Int) {
    // An unreadable or non-directory folder yields null and adds nothing. Empty directories never
    // get an entry.
    val items = folder.listFiles() ?: return
    for (item in items) {
        if (item.isDirectory) {
            addFilesToZip(item, stream, basePathLength)
        } else {
            // The +1 skips the separator. For example, base "/a/b" and file "/a/b/c/d.txt" give
            // "c/d.txt".
            val zipEntryPath = item.path.substring(basePathLength + 1) // avoid leading slash
            java.io.BufferedInputStream(FileInputStream(item.path)).use { input ->
                val entry = java.util.zip.ZipEntry(zipEntryPath)
                // Keeps the file's modification time in the archive.
                entry.time = item.lastModified()
                stream.putNextEntry(entry)
                try {
                    val buffer = ByteArray(8192)
                    var len = input.read(buffer)
                    while (len >= 0) {
                        stream.write(buffer, 0, len)
                        len = input.read(buffer)
                    }
                } finally {
                    // Closed in finally so a failed read still ends the entry before the error
                    // propagates.
                    stream.closeEntry()
                }
            }
        }
    }
}
