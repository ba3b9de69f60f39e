package app.notification.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

/**
 * Room type converter storing a string map (custom event metadata, zone custom data) as JSON text,
 * through the shared Moshi instance.
 */
class MapConverter {

    val adapter: JsonAdapter<Map<String, String>> = MoshiProvider.moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
    )

    /**
     * The same adapter, typed loosely for callers that hand it maps read back as Map<*, *>.
     */
    val payload: JsonAdapter<*>
        get() = adapter

    fun fromMap(map: Map<String, String>?): String? = map?.let { adapter.toJson(it) }

    fun toMap(json: String?): Map<String, String>? = json?.let { adapter.fromJson(it) }
}
