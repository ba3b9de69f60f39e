package format

import kotlinx.serialization.json.Json

object JsonDefaults {
    /**
     * Copies the default configuration but ignores unknown keys, so extra fields in input do not
     * fail decoding.
     */
    val defaultJson = Json(Json.Default) {
        ignoreUnknownKeys = true
    }
}
