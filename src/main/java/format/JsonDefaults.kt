package format

import kotlinx.serialization.json.Json

object JsonDefaults {
    /**
     * Copies the default configuration but ignores unknown keys, so extra fields in input do not
     * fail decoding.
     */
    val defaultJson = Json(Json.Default) {
        ignoreUnknownKeys = true
        // Polymorphic values are [serial name, value] pairs: the model registers enums (such as
        // TrustLockReason) as subclasses, which a class discriminator can't carry.
        useArrayPolymorphism = true
    }
}
