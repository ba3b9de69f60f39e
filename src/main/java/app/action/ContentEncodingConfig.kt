package app.action

import io.ktor.util.ContentEncoder

/**
 * Configuration of the content-encoding plugin (see [DispatchFunction1] case 1): the encoders a
 * response may be encoded with, by name, and the quality value announced for each.
 */
class ContentEncodingConfig {
    /** Which directions are encoded: requests, responses or both. */
    enum class Mode(val request: Boolean, val response: Boolean) {
        CompressRequest(true, false),
        DecompressResponse(false, true),
        All(true, true),
    }

    var mode: Mode = Mode.DecompressResponse

    /** The encoders by name, in the order they were added. */
    val encoders: MutableMap<String, ContentEncoder> = linkedMapOf()

    /** The quality value of each encoder that has one, by encoder name. */
    val qualityValues: MutableMap<String, Float> = mutableMapOf()

    /** Adds [encoder]; a [quality] of null announces it without a quality value. */
    fun customEncoder(encoder: ContentEncoder, quality: Float? = null) {
        val name = encoder.name.lowercase()
        encoders[name] = encoder
        if (quality == null) qualityValues.remove(name) else qualityValues[name] = quality
    }
}
