package geometry;

import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.model.geo.Polygonal;

import java.util.List;

import app.geometry.GeoMath;

/**
 * The GeometryRelation used by the rule engine: distances in meters on the earth's surface
 * through a GeoMath, and point-in-polygon by ray casting over latitude and longitude.
 */
public final class GeometryMetrics extends GeometryRelation {

    public GeometryMetrics() {
        super(new GeoMath());
    }

    /**
     * 0 for a point inside the box, otherwise the distance to the nearest of its four edges.
     */
    @Override
    public double boxPointDistance(BoundingBox box, Point point) {
        if (boxContainsPoint(box, point)) return 0.0;
        Point nw = box.getNorthWest();
        Point ne = box.getNorthEast();
        Point se = box.getSouthEast();
        Point sw = box.getSouthWest();
        double distance = calculator.distanceToSegment(point, nw, ne);
        distance = Math.min(distance, calculator.distanceToSegment(point, ne, se));
        distance = Math.min(distance, calculator.distanceToSegment(point, se, sw));
        distance = Math.min(distance, calculator.distanceToSegment(point, sw, nw));
        return distance;
    }

    /**
     * A Polygon contains the point when a ray from it crosses the outline an odd number of times.
     * A shape without an interior, such as a LineString, contains only the points on its line.
     */
    @Override
    public boolean polygonalContainsPoint(Point point, Polygonal polygonal) {
        if (!(polygonal instanceof Polygon)) {
            return pointPolygonalDistance(point, polygonal) <= DISTANCE_EPSILON;
        }
        List<Point> vertices = polygonal.getVertices();
        int count = vertices.size();
        if (count < 3) return false;
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        boolean inside = false;
        for (int i = 0, j = count - 1; i < count; j = i++) {
            Point a = vertices.get(i);
            Point b = vertices.get(j);
            if ((a.getLatitude() > lat) != (b.getLatitude() > lat)) {
                double crossLng = (b.getLongitude() - a.getLongitude()) * (lat - a.getLatitude())
                        / (b.getLatitude() - a.getLatitude()) + a.getLongitude();
                if (lng < crossLng) inside = !inside;
            }
        }
        return inside;
    }
}
