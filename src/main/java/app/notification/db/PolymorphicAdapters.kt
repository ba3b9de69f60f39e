/*
 * Builds Moshi polymorphic factories that map a type label in a JSON object to a concrete Kotlin
 * class, one factory per base type: trigger events, geometries, actions, filters and spatial
 * objects. On reading, each factory looks up the label field and delegates to the adapter of the
 * matching subtype. On writing, it adds the label registered for the object's class. The factories
 * hold no state and only take effect once added to a Moshi instance.
 */
package app.notification.db

import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.BoundingBox
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.GeometryType
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.model.geo.LineString
import au.com.melmeren.model.geo.ObjectType
import au.com.melmeren.model.geo.Point
import au.com.melmeren.model.geo.Polygon
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.ruleEngine.model.action.ApplicationNotificationAction
import au.com.melmeren.ruleEngine.model.action.Action
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.impl.BearingFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CalendarDateRangeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.PercentageCrossedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SequenceFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SpeedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.TimeOfDayRangeFilter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * Collection of all the [PolymorphicJsonAdapterFactory]'s used
 * by Notifications.
 */
object PolymorphicAdapters {

    /**
     * Labels come from each TriggerType's jsonName, so changing a jsonName changes the stored and
     * sent JSON, and earlier JSON with the old label no longer reads. No default is set, so an
     * unknown eventType fails.
     */
    val triggerEventAdapter =
        PolymorphicJsonAdapterFactory.of(TriggerEvent::class.java, "eventType")
            .withSubtype(TriggerEvent.FenceEnteredEvent::class.java, TriggerEvent.TriggerType.FENCE_ENTERED.jsonName)
            .withSubtype(TriggerEvent.FenceExitedEvent::class.java, TriggerEvent.TriggerType.FENCE_EXITED.jsonName)
            .withSubtype(TriggerEvent.TempoUpdateEvent::class.java, TriggerEvent.TriggerType.TEMPO_UPDATE.jsonName)
            .withSubtype(TriggerEvent.TempoStopEvent::class.java, TriggerEvent.TriggerType.TEMPO_STOP.jsonName)
            .withSubtype(TriggerEvent.SdkInitEvent::class.java, TriggerEvent.TriggerType.SDK_INIT.jsonName)
            .withSubtype(TriggerEvent.SdkResetEvent::class.java, TriggerEvent.TriggerType.SDK_RESET.jsonName)
            .withSubtype(TriggerEvent.GeoTriggerStartEvent::class.java, TriggerEvent.TriggerType.GEO_TRIGGER_START.jsonName)
            .withSubtype(TriggerEvent.GeoTriggerStopEvent::class.java, TriggerEvent.TriggerType.GEO_TRIGGER_STOP.jsonName)

    /**
     * Five geometry classes are keyed by geometryType using GeometryType.typeName. An object whose
     * label matches none of them, or a Geometry subclass not listed here, fails to convert.
     */
    val geometryAdapter =
        PolymorphicJsonAdapterFactory.of(Geometry::class.java, "geometryType")
            .withSubtype(Point::class.java, GeometryType.POINT.typeName)
            .withSubtype(Circle::class.java, GeometryType.CIRCLE.typeName)
            .withSubtype(BoundingBox::class.java, GeometryType.BOUNDING_BOX.typeName)
            .withSubtype(Polygon::class.java, GeometryType.POLYGON.typeName)
            .withSubtype(LineString::class.java, GeometryType.LINE_STRING.typeName)

    /**
     * Only these two Action subtypes are known. Any other "actionType" value fails to
     * read, as does writing another subtype.
     */
    val actionAdapter =
        PolymorphicJsonAdapterFactory.of(Action::class.java, "actionType")
            .withSubtype(ZoneCheckInOutAction::class.java, Action.ActionType.ZONE_CHECK_IN_OUT_ACTION.jsonName)
            .withSubtype(ApplicationNotificationAction::class.java, Action.ActionType.APPLICATION_NOTIFICATION.jsonName)


    /**
     * Eight filter classes are keyed by filterType, with each label taken from
     * BaseFilter.FilterType.jsonName, so every enum entry and its registered class must stay
     * paired.
     */
    val filterAdapter =
            PolymorphicJsonAdapterFactory.of(BaseFilter::class.java, "filterType")
                .withSubtype(FenceFilter::class.java, BaseFilter.FilterType.FENCE.jsonName)
                .withSubtype(SequenceFilter::class.java, BaseFilter.FilterType.SEQUENCE.jsonName)
                .withSubtype(PercentageCrossedFilter::class.java, BaseFilter.FilterType.PERCENTAGE_CROSSED.jsonName)
                .withSubtype(CalendarDateRangeFilter::class.java, BaseFilter.FilterType.CALENDER_DATE_RANGE.jsonName)
                .withSubtype(TimeOfDayRangeFilter::class.java, BaseFilter.FilterType.TIME_OF_DAY_RANGE.jsonName)
                .withSubtype(SpeedFilter::class.java, BaseFilter.FilterType.SPEED.jsonName)
                .withSubtype(BearingFilter::class.java, BaseFilter.FilterType.BEARING.jsonName)
                .withSubtype(CompositeFilter::class.java, BaseFilter.FilterType.COMPOSITE.jsonName)


    /**
     * Fence is the only registered spatial object, so JSON whose objectType is anything but
     * ObjectType.FENCE.obName fails, and so does writing another ISpatialObject implementation.
     */
    val spatialObjectAdapter =
        PolymorphicJsonAdapterFactory.of(ISpatialObject::class.java, "objectType")
            .withSubtype(Fence::class.java, ObjectType.FENCE.obName)
}
