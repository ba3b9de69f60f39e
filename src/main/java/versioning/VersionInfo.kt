package versioning

import android.content.Context

/** Version details a report or component records about the app. */
object VersionInfo {
    /** Reads one version detail from the app's context, such as its target SDK. */
    fun interface ContextExtractor {
        fun extract(context: Context): String
    }
}
