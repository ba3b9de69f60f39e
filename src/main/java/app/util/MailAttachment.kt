package app.util

import android.content.Intent
import android.net.Uri
import app.lifecycle.util.zipDirectory
import java.io.File

/**
 * Packs the files of [folder] (with its sub-folders) into the ZIP file [archive].
 */
fun zip(folder: File, archive: File) = folder.zipDirectory(archive)

/**
 * An intent that lets the user mail [attachment] with [subject] and [body] from a mail app. The
 * receiving app may read the attachment.
 */
fun createEmailIntent(attachment: Uri, subject: String, body: String): Intent =
    Intent(Intent.ACTION_SEND).apply {
        type = "message/rfc822"
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, body)
        putExtra(Intent.EXTRA_STREAM, attachment)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
