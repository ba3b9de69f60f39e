/*
 * Measures the distance from every vertex of the given polygonal to one edge of the other shape
 * and keeps the smallest value in a shared holder that starts as NaN. distance uses it for the
 * pass that walks the second polygonal's edges, and it asks both loops to stop once the minimum is
 * at or below DISTANCE_EPSILON.
 */
package geometry;

import au.com.melmeren.model.geo.IVertexHandler;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;

import app.geometry.PointSegments;
import util.Holder;

public final class ReverseDistanceCallback implements PointSegments.SegmentCallback {
    private final GeometryRelation relation;
    private final Polygonal polygonal;
    private final Holder<Double> result;

    public ReverseDistanceCallback(GeometryRelation relation, Polygonal polygonal, Holder<Double> result) {
        this.relation = relation;
        this.polygonal = polygonal;
        this.result = result;
    }

    public void onSegment(final Point start1, final Point end1, Holder<Boolean> stop) {
        IVertexHandler handler =
                new IVertexHandler() {
                    public void handleVertex(Point p, Holder<Boolean> stop) {
                        double distance = relation.calculator.distanceToSegment(p, start1, end1);
                        // NaN stands for nothing measured yet, so the first distance always
                        // replaces it.
                        if (Double.isNaN(result.value) || distance < result.value)
                            result.value = distance;
                        stop.value = result.value <= GeometryRelation.DISTANCE_EPSILON;
                    }
                };
        polygonal.enumerateVertices(handler);
        // Passes the near-zero result to the outer walk so that no more edges are measured.
        stop.value = result.value <= GeometryRelation.DISTANCE_EPSILON;
    }
}
