package app.notification.db

import B7.C_2
import B7.Moshi

import C7.c_2

import E7.b_2

import au.com.melmeren.point.data.FilterHashSetMoshiAdapter
import au.com.melmeren.point.data.InstantAdapter
import au.com.melmeren.point.data.StopReasonAdapter
import au.com.melmeren.point.data.UrlAdapter
import au.com.melmeren.point.data.UuidAdapter

/**
 * Kotlin runs init once, on first access, so every caller shares one Moshi instance.
 */
object MoshiProvider {
    val moshi: Moshi

    init {
        // Every adapter must be registered on this builder; the instance is created last, from the
        // finished builder.
        val builder = Moshi.Builder()
        builder.a(PolymorphicAdapters.triggerEventAdapter)
        builder.a(PolymorphicAdapters.geometryAdapter)
        builder.a(PolymorphicAdapters.filterAdapter)
        builder.a(PolymorphicAdapters.actionAdapter)
        builder.a(PolymorphicAdapters.spatialObjectAdapter)
        builder.b(InstantAdapter)
        builder.b(StopReasonAdapter)
        builder.b(UuidAdapter)
        builder.b(UrlAdapter)
        builder.b(FilterHashSetMoshiAdapter)
        builder.a(C_2(c_2()))
        builder.a(b_2())
        moshi = Moshi(builder)
    }
}
