package app.attribution

import au.com.melmeren.point.net.engine.FenceInfo
import au.com.melmeren.point.net.engine.ZoneInfo
import com.taldatix.measurementkit.module.provider.GeoFence
import com.taldatix.measurementkit.module.provider.GeoZone

/** The fence [info] as the kit's [GeoFence] (see [toGeoFence]). */
fun toFence(info: FenceInfo): GeoFence = toGeoFence(info)

/** The zone [info] with its fences as the kit's [GeoZone] (see [toGeoZone]). */
fun toZone(info: ZoneInfo): GeoZone = toGeoZone(info)
