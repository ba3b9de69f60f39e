package app.notification.db

import au.com.melmeren.model.geo.ISpatialObject
import com.squareup.moshi.JsonAdapter

/**
 * Room type converter storing a pending fence's spatial object as JSON. The adapter comes from
 * the shared Moshi instance, whose polymorphic factory writes the "objectType" label.
 */
class SpatialObjectGson {

    val adapter: JsonAdapter<ISpatialObject> = MoshiProvider.moshi.adapter(ISpatialObject::class.java)

    fun spatialObjectToString(spatialObject: ISpatialObject?): String? =
        spatialObject?.let { adapter.toJson(it) }

    fun stringToSpatialObject(json: String?): ISpatialObject? = json?.let { adapter.fromJson(it) }
}
