/*
 * Builds one shared Moshi instance the first time the object is used. It registers polymorphic
 * adapters for several model hierarchies and adapters for value types such as instants, UUIDs and
 * URLs. Moshi consults adapters in registration order, so earlier entries decide how their types
 * are read and written.
 */
package app.notification.db

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import au.com.melmeren.point.data.FilterHashSetMoshiAdapter
import au.com.melmeren.point.data.InstantAdapter
import au.com.melmeren.point.data.StopReasonAdapter
import au.com.melmeren.point.data.UrlAdapter
import au.com.melmeren.point.data.UuidAdapter
import java.util.Date

object MoshiProvider {
    val moshi: Moshi

    init {
        val builder = Moshi.Builder()
        builder.add(PolymorphicAdapters.triggerEventAdapter)
        builder.add(PolymorphicAdapters.geometryAdapter)
        builder.add(PolymorphicAdapters.filterAdapter)
        builder.add(PolymorphicAdapters.actionAdapter)
        builder.add(PolymorphicAdapters.spatialObjectAdapter)
        builder.add(InstantAdapter)
        builder.add(StopReasonAdapter)
        builder.add(UuidAdapter)
        builder.add(UrlAdapter)
        builder.add(FilterHashSetMoshiAdapter)
        // nullSafe makes a JSON null read as a null Date, and a null Date write as JSON null.
        builder.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        // The reflective Kotlin factory goes last, so generated and registered adapters win.
        builder.add(KotlinJsonAdapterFactory())
        moshi = builder.build()
    }
}
