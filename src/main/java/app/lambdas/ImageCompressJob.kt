/*
 * Decodes the image at uri, shrinks it by a whole-number factor and writes it as a JPEG at quality
 * 75 into a new temp file under ContentData.baseDir. The file's path relative to that directory
 * becomes a ContentData. That is handed to onUpdate on the main thread only if the coroutine is
 * still active. Decoding and writing run on whatever dispatcher calls this, which is IO when
 * called from ImagePickerController.
 */
package app.lambdas

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.content.ContentResolver
import app.measurement.viewmodel.Constants
import app.io.relativePath
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.lanvibex.module.support.io.ContentData

internal suspend fun compressImage(resolver: ContentResolver, uri: Uri, onUpdate: (ContentData) -> Unit) {
    val file = File.createTempFile("image", ".jpg", ContentData.baseDir.let(::File))
    @Suppress("DEPRECATION")
    val bitmap = if (Build.VERSION.SDK_INT >= 28) {
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri))
    } else MediaStore.Images.Media.getBitmap(resolver, uri)

    file.outputStream().use { out ->
        // Downscale so that the longer side does not exceed the limit.
        val scale = maxOf(bitmap.width, bitmap.height)
            .div(Constants.MAX_IMAGE_HEIGHT)
            .coerceAtLeast(1)

        val scaled = Bitmap.createScaledBitmap(
            bitmap, bitmap.width / scale, bitmap.height / scale, true,
        )
        scaled.compress(Bitmap.CompressFormat.JPEG, 75, out)
    }

    // If the file is not under baseDir, error throws IllegalStateException, which the caller
    // catches and reports.
    val data = ContentData(
        "image/jpeg",
        relativePath(ContentData.baseDir, file.absolutePath)
            ?: error("Expected JPEG uri $file to reside in ContentData.baseDir ${ContentData.baseDir}")
    )
    withContext(Dispatchers.Main) {
        // The isActive check skips delivery when the scope was cancelled while compressing, such
        // as after the activity is destroyed.
        if (isActive) onUpdate(data)
    }
}
