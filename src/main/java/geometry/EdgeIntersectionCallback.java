/*
 * Tests one edge of the first shape against the given polygonal's edges in turn. It keeps the
 * first crossing point in the shared result holder, and once one is found it asks both the inner
 * walk and the outer walk to stop.
 */
package geometry;

import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.model.geo.Polygonal;

import app.geometry.PointSegments;
import util.Holder;

public final class EdgeIntersectionCallback implements PointSegments.SegmentCallback {
    private final GeometryRelation relation;
    private final Polygonal polygonal;
    private final Holder<Point> result;

    public EdgeIntersectionCallback(GeometryRelation relation, Polygonal polygonal, Holder<Point> result) {
        this.relation = relation;
        this.polygonal = polygonal;
        this.result = result;
    }

    public void onSegment(final Point start1, final Point end1, Holder<Boolean> stop) {
        PointSegments.forEachSegment(
                polygonal.getVertices(),
                new PointSegments.SegmentCallback() {
                    public void onSegment(Point p, Point end2, Holder<Boolean> stop) {
                        // Each inner edge overwrites result, so a miss leaves null, and the walk
                        // is asked to stop on the first non-null hit so that hit is kept.
                        result.value = relation.calculator.segmentIntersection(start1, end1, p, end2);
                        stop.value = result.value != null;
                    }
                },
                polygonal instanceof Polygon);
        // Passes the hit outward so that no more edges of the first shape are tested once a
        // crossing is known.
        stop.value = result.value != null;
    }
}
