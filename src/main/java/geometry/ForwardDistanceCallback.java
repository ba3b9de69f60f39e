/*
 * Measures the distance from every vertex of the given polygonal to one edge of another shape and
 * folds the smallest value into a running minimum held in a shared holder that starts as NaN. It
 * serves as the segment callback of an outer edge walk and asks both loops to stop once the
 * minimum is at or below DISTANCE_EPSILON.
 */
package geometry;

import au.com.melmeren.model.geo.IVertexHandler;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;

import app.geometry.PointSegments;
import util.Holder;

public final class ForwardDistanceCallback implements PointSegments.SegmentCallback {
    private final GeometryRelation relation;
    private final Polygonal polygonal;
    private final Holder<Double> result;

    public ForwardDistanceCallback(GeometryRelation relation, Polygonal polygonal, Holder<Double> result) {
        this.relation = relation;
        this.polygonal = polygonal;
        this.result = result;
    }

    public void onSegment(final Point start1, final Point end1, Holder<Boolean> stop) {
        IVertexHandler handler =
                new IVertexHandler() {
                    public void handleVertex(Point p, Holder<Boolean> stop) {
                        double distance = relation.calculator.distanceToSegment(p, start1, end1);
                        // NaN marks that nothing has been measured yet; any comparison with NaN is
                        // false, so NaN needs its own test.
                        if (Double.isNaN(result.value) || distance < result.value)
                            result.value = distance;
                        stop.value = result.value <= GeometryRelation.DISTANCE_EPSILON;
                    }
                };
        polygonal.enumerateVertices(handler);
        stop.value = result.value <= GeometryRelation.DISTANCE_EPSILON;
    }
}
