package app.api

/**
 * Routes of the fingerprint (PanelSync) server, which takes the recorded fingerprint files; they
 * are relative to the server URL the configuration names for the user's country.
 */
enum class UploadEndpoint(private val pathFormat: String) {
    /** The files API: one multipart upload per fingerprint file. */
    Files(pathFormat = "/api/files"),
    ;

    /** The path with each `{...}` placeholder replaced, in order, by one of [values]. */
    fun route(values: List<String>): String {
        var index = 0
        return PLACEHOLDER.replace(pathFormat) {
            require(index < values.size) { "Missing value for ${it.value} in $pathFormat" }
            values[index++]
        }
    }

    companion object {
        private val PLACEHOLDER = Regex("\\{[^}]*\\}")
    }
}
