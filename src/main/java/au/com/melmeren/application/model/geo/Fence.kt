package au.com.melmeren.application.model.geo

import com.squareup.moshi.JsonClass

import app.segment.TimestampedEntity

import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.model.geo.ObjectType

import java.io.Serializable
import java.util.Date
import java.util.UUID

/**
 * A fence: a named [Geometry] together with its display and timing details.
 *
 * It is serialized to and from JSON with Moshi.
 *
 * @param name The title of the fence.
 * @param description The details of the fence.
 * @param color Represents the color of the fence.
 * @param applicationId Describes the application Id.
 * @param accuracy The accuracy level of the fence.
 * @param id Defines a unique ID for the fence; a random UUID by default.
 * @param geometry Geometry information of the fence.
 * @param lastUpdateTime Represents the time the fence was last modified.
 * @param creationTime Represents the time the fence was created.
 */
@JsonClass(generateAdapter = true)
data class Fence(
    val name: String,
    val description: String = "",
    val color: String = "",
    val applicationId: String = "",
    val accuracy: Accuracy = Accuracy.High,
    override val id: String = UUID.randomUUID().toString(),
    override val geometry: Geometry,
    override val lastUpdateTime: Date = Date(),
    override val creationTime: Date = Date()
) : TimestampedEntity(id, creationTime), ISpatialObject, Serializable {

    /**
     * A fixed tag rather than a constructor parameter, so data-class equals, hashCode and copy
     * ignore it. FenceJsonAdapter neither writes nor reads it: on input an "objectType" key is
     * skipped as unknown.
     */
    private val objectType: String = ObjectType.FENCE.obName
}
