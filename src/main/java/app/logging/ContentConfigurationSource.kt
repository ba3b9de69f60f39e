package app.logging

import android.content.ContentResolver
import android.net.Uri

/**
 * A content provider whose rows are configuration entries: Intent2.loadConfiguration reads column 0
 * as the key and column 1 as the value.
 */
class ContentConfigurationSource(val resolver: ContentResolver, val uri: Uri) {
    companion object {
        @JvmField
        val PROJECTION = arrayOf("key", "value")
    }
}
