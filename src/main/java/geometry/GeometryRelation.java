/*
 * Answers distance and intersection questions between pairs of points, bounding boxes, circles and
 * polygonal shapes. The two dispatchers, distance and intersects, test the runtime types of both
 * arguments and hand each pair to a helper, and a swapped pair reuses the same helper with its
 * arguments reversed. Helpers walk edges through PointSegments with callbacks that share a Holder
 * for the running result and a stop flag, so a walk can end early once a hit or a near-zero
 * distance is found. Subclasses supply box-to-point distance and point containment in a polygonal,
 * and all metric work goes through the GeoMath calculator.
 */
package geometry;

import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.IVertexHandler;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.model.geo.Polygonal;

import java.util.HashMap;

import app.callbacks2.ResultAdapter;
import app.geometry.GeoMath;
import app.geometry.PointSegments;
import util.Holder;

public abstract class GeometryRelation {
    /**
     * Shared by every helper here and by the top-level callback classes, which reach it through
     * their relation reference.
     */
    public final GeoMath calculator;

    /**
     * Built from the same calculator, and used in this class only to turn a polygonal into its
     * bounding box for overlap pre-checks.
     */
    public final ResultAdapter boundsCache;

    static {
        new HashMap<>();
    }

    public GeometryRelation(GeoMath calculator) {
        this.calculator = calculator;
        this.boundsCache = new ResultAdapter(calculator);
    }

    /**
     * Uses strict comparisons, so boxes that only touch along a side or at a corner do not
     * overlap. Example: a with east 10 and b with west 10 fail a.getEast() > b.getWest().
     */
    public static boolean boxesOverlap(BoundingBox a, BoundingBox b) {
        return a.getWest() < b.getEast()
                && a.getEast() > b.getWest()
                && a.getSouth() < b.getNorth()
                && a.getNorth() > b.getSouth();
    }

    /**
     * Half-open test: the south and west edges are inside and the north and east edges are not, so
     * a point on a side shared by two adjacent boxes falls in just one of them. Example: with
     * south 0 and north 1, latitude 0 passes and latitude 1 fails.
     */
    public static boolean boxContainsPoint(BoundingBox box, Point point) {
        return point.getLatitude() >= box.getSouth()
                && point.getLatitude() < box.getNorth()
                && point.getLongitude() >= box.getWest()
                && point.getLongitude() < box.getEast();
    }

    /**
     * First pass of boxPolygonalDistance: for each polygonal edge, measures every box vertex
     * against that edge and lowers the shared minimum.
     */
    private class BoxEdgeCallback implements PointSegments.SegmentCallback {
        private final BoundingBox box;
        private final Holder<Double> minDistance;

        public BoxEdgeCallback(BoundingBox box, Holder<Double> minDistance) {
            this.box = box;
            this.minDistance = minDistance;
        }

        public void onSegment(final Point start, final Point end, Holder<Boolean> stop) {
            class BoxVertexHandler implements IVertexHandler {
                public void handleVertex(Point vertex, Holder<Boolean> stop) {
                    double distance = calculator.distanceToSegment(vertex, start, end);
                    if (Double.isNaN(minDistance.value) || distance < minDistance.value)
                        minDistance.value = distance;
                    // Ends the vertex loop once the minimum is effectively zero.
                    stop.value = minDistance.value <= DISTANCE_EPSILON;
                }
            }
            IVertexHandler handler = new BoxVertexHandler();

            box.enumerateVertices(handler);
            // Reads the shared minimum again so that the outer edge walk ends too once any vertex
            // has reached this edge.
            stop.value = minDistance.value <= DISTANCE_EPSILON;
        }
    }

    /**
     * Second pass of boxPolygonalDistance, the mirror of BoxEdgeCallback: for each box edge,
     * measures every polygonal vertex against that edge and feeds the same minimum.
     */
    private class PolygonalEdgeCallback implements PointSegments.SegmentCallback {
        private final Polygonal polygonal;
        private final Holder<Double> minDistance;

        public PolygonalEdgeCallback(Polygonal polygonal, Holder<Double> minDistance) {
            this.polygonal = polygonal;
            this.minDistance = minDistance;
        }

        public void onSegment(final Point start, final Point end, Holder<Boolean> stop) {
            class PolygonVertexHandler implements IVertexHandler {
                public void handleVertex(Point vertex, Holder<Boolean> stop) {
                    double distance = calculator.distanceToSegment(vertex, start, end);
                    if (Double.isNaN(minDistance.value) || distance < minDistance.value)
                        minDistance.value = distance;
                    stop.value = minDistance.value <= DISTANCE_EPSILON;
                }
            }

            IVertexHandler handler = new PolygonVertexHandler();

            polygonal.enumerateVertices(handler);
            stop.value = minDistance.value <= DISTANCE_EPSILON;
        }
    }

    /**
     * Tests one polygonal edge against the box's edges, storing the crossing point in hit; the
     * box's vertex list is always walked with the flag set to true.
     */
    private class BoxIntersectionCallback implements PointSegments.SegmentCallback {
        private final BoundingBox box;
        private final Holder<Point> hit;

        public BoxIntersectionCallback(BoundingBox box, Holder<Point> hit) {
            this.box = box;
            this.hit = hit;
        }

        public void onSegment(final Point start1, final Point end1, Holder<Boolean> stop) {
            PointSegments.forEachSegment(
                    box.getVertices(),
                    new PointSegments.SegmentCallback() {
                        public void onSegment(Point start2, Point end2, Holder<Boolean> stop) {
                            // Overwritten for each box edge; the walk is asked to stop on the
                            // first crossing, so a later miss cannot clear it.
                            hit.value = calculator.segmentIntersection(start1, end1, start2, end2);
                            stop.value = hit.value != null;
                        }
                    },
                    true);
            stop.value = hit.value != null;
        }
    }

    /**
     * Takes the smallest vertex-to-edge distance in both directions through a single holder: box
     * vertices against polygonal edges, then polygonal vertices against box edges.
     */
    public final double boxPolygonalDistance(BoundingBox box, Polygonal polygonal) {
        // NaN means nothing measured yet; every callback replaces NaN with its first distance.
        Holder<Double> minDistance = new Holder<Double>(Double.NaN);
        PointSegments.forEachSegment(
                polygonal.getVertices(),
                new BoxEdgeCallback(box, minDistance),
                polygonal instanceof Polygon);
        // This pass only ever lowers the value the first pass left in minDistance.
        PointSegments.forEachSegment(
                box.getVertices(),
                new PolygonalEdgeCallback(polygonal, minDistance),
                true);
        return minDistance.value;
    }

    /**
     * Supplied by subclasses; distance uses it for every pairing of a box with a point, another
     * box's corner or a circle centre.
     */
    public abstract double boxPointDistance(BoundingBox box, Point point);

    /**
     * Checks each ordered type pair with independent if blocks, so when more than one block
     * matches, the last one wins. Returns -1.0 when no pair matches, for example for a null
     * argument, since instanceof is false for null.
     */
    public final double distance(Geometry a, Geometry b) {
        double result = -1.0;

        if (a instanceof Point && b instanceof Point) {
            Point _a = (Point) a;
            Point _b = (Point) b;
            result = calculator.haversineDistance(_a, _b);
        }

        if (a instanceof Point && b instanceof BoundingBox) {
            Point _a = (Point) a;
            BoundingBox _b = (BoundingBox) b;
            result = boxPointDistance(_b, _a);
        }

        if (a instanceof Point && b instanceof Circle) {
            Point _a = (Point) a;
            Circle _b = (Circle) b;
            // Measures distance from the circle's rim, clamped at 0 so that a point inside gives 0
            // rather than a negative value. Example: centre 10 away and radius 4 gives 6, while
            // radius 15 gives max(-5, 0) = 0.
            result = Math.max(calculator.haversineDistance(_b.getCenter(), _a) - _b.getRadius(), 0);
        }

        if (a instanceof Point && b instanceof Polygonal) {
            Point _a = (Point) a;
            Polygonal _b = (Polygonal) b;
            result = pointPolygonalDistance(_a, _b);
        }

        if (a instanceof BoundingBox && b instanceof Point) {
            BoundingBox _a = (BoundingBox) a;
            Point _b = (Point) b;
            result = boxPointDistance(_a, _b);
        }

        // Takes the smallest boxPointDistance from box _a to each corner of box _b.
        if (a instanceof BoundingBox && b instanceof BoundingBox) {
            BoundingBox _a = (BoundingBox) a;
            BoundingBox _b = (BoundingBox) b;
            result = Double.NaN;
            boolean haveResult = false;
            for (Point _bPoint : _b.getVertices()) {
                double distance = boxPointDistance(_a, _bPoint);
                // haveResult flags the first corner so that the starting NaN never takes part in a
                // comparison.
                if (!haveResult || distance < result) {
                    haveResult = true;
                    result = distance;
                }
            }
        }

        if (a instanceof BoundingBox && b instanceof Circle) {
            BoundingBox _a = (BoundingBox) a;
            Circle _b = (Circle) b;
            Point boxPoint = _b.getCenter();
            // Uses the same rim clamp as point-to-circle, with the circle centre measured to the
            // box.
            result = Math.max(0, boxPointDistance(_a, boxPoint) - _b.getRadius());
        }

        if (a instanceof BoundingBox && b instanceof Polygonal) {
            BoundingBox _a = (BoundingBox) a;
            Polygonal _b = (Polygonal) b;
            result = boxPolygonalDistance(_a, _b);
        }

        if (a instanceof Circle && b instanceof Point) {
            Circle _a = (Circle) a;
            Point _b = (Point) b;
            result = Math.max(calculator.haversineDistance(_a.getCenter(), _b) - _a.getRadius(), 0);
        }

        if (a instanceof Circle && b instanceof BoundingBox) {
            Circle _a = (Circle) a;
            BoundingBox _b = (BoundingBox) b;
            Point boxPoint = _a.getCenter();
            result = Math.max(0, boxPointDistance(_b, boxPoint) - _a.getRadius());
        }

        if (a instanceof Circle && b instanceof Circle) {
            Circle _a = (Circle) a;
            Circle _b = (Circle) b;
            double distance = calculator.haversineDistance(_a.getCenter(), _b.getCenter());
            // Gap between the rims: centre distance minus both radii, clamped at 0. Example:
            // centres 10 apart with radii 3 and 4 give 3, and radii 6 and 6 give 0.
            result = Math.max(0, distance - (_a.getRadius() + _b.getRadius()));
        }

        if (a instanceof Circle && b instanceof Polygonal) {
            Circle _a = (Circle) a;
            Polygonal _b = (Polygonal) b;
            result = Math.max(0, pointPolygonalDistance(_a.getCenter(), _b) - _a.getRadius());
        }

        // Each reversed pair calls the same helper with its arguments swapped, so these results do
        // not depend on argument order.
        if (a instanceof Polygonal && b instanceof Point) {
            Polygonal _a = (Polygonal) a;
            result = pointPolygonalDistance((Point) b, _a);
        }

        if (a instanceof Polygonal && b instanceof BoundingBox) {
            Polygonal _a = (Polygonal) a;
            result = boxPolygonalDistance((BoundingBox) b, _a);
        }

        if (a instanceof Polygonal && b instanceof Circle) {
            Polygonal _a = (Polygonal) a;
            Circle _b = (Circle) b;
            result = Math.max(0, pointPolygonalDistance(_b.getCenter(), _a) - _b.getRadius());
        }

        // Two passes share one minimum: _a's edges against _b's vertices through
        // ForwardDistanceCallback, then _b's edges against _a's vertices through
        // ReverseDistanceCallback.
        if (a instanceof Polygonal && b instanceof Polygonal) {
            Polygonal _a = (Polygonal) a;
            Polygonal _b = (Polygonal) b;
            Holder<Double> minDistance = new Holder<Double>(Double.NaN);
            PointSegments.forEachSegment(
                    _a.getVertices(),
                    new ForwardDistanceCallback(this, _b, minDistance),
                    _a instanceof Polygon);
            PointSegments.forEachSegment(
                    _b.getVertices(),
                    new ReverseDistanceCallback(this, _a, minDistance),
                    _b instanceof Polygon);
            // Stays NaN if no vertex-to-edge pair was measured.
            result = minDistance.value;
        }

        return result;
    }

    /**
     * Supplied by subclasses; intersects, boxIntersectsPolygonal and circleIntersectsPolygonal all
     * use it for point-in-shape tests.
     */
    public abstract boolean polygonalContainsPoint(Point point, Polygonal polygonal);

    /**
     * Returns the smallest distance from point to any edge of the polygonal, held in best, while
     * last holds the current edge's distance. Example: edge distances 5, 1e-14 and 3 leave best at
     * 1e-14 after the second edge; on the third edge previousBest is 1e-14, which is at or below
     * DISTANCE_EPSILON, so best becomes exactly 0.0 and the walk stops. With only the first two
     * edges the result stays 1e-14.
     */
    public final double pointPolygonalDistance(Point point, Polygonal polygonal) {
        final Point origin = point;
        final Holder<Double> last = new Holder<Double>();
        final Holder<Double> best = new Holder<Double>(Double.NaN);
        PointSegments.forEachSegment(
                polygonal.getVertices(),
                new PointSegments.SegmentCallback() {
                    @Override
                    public void onSegment(Point start, Point end, Holder<Boolean> stop) {
                        last.value = calculator.distanceToSegment(origin, start, end);
                        // The stop test uses the best distance from before this segment.
                        Double previousBest = best.value;
                        if (Double.isNaN(previousBest) || last.value < previousBest)
                            best.value = last.value;
                        // On the first edge previousBest is NaN, and NaN <= DISTANCE_EPSILON is
                        // false, so the first edge never stops the walk.
                        if (previousBest <= DISTANCE_EPSILON) {
                            best.value = 0.0;
                            stop.value = true;
                        }
                    }
                },
                polygonal instanceof Polygon);
        double distance = best.value;
        return distance;
    }

    /**
     * True if the centre lies in the box under the half-open test, or if any of the four sides,
     * walked nw, north-east, se, south-west and back to nw, comes within radius of the centre. The
     * corners nw and se are built from the box bounds, and the other two are taken from the box.
     */
    public final boolean boxIntersectsCircle(BoundingBox box, Circle circle) {
        Point nw = new Point(box.getNorth(), box.getWest());
        Point se = new Point(box.getSouth(), box.getEast());
        Point center = circle.getCenter();
        double radius = circle.getRadius();
        if (boxContainsPoint(box, center)) return true;
        return (calculator.distanceToSegment(center, nw, box.getNorthEast()) <= radius)
                || (calculator.distanceToSegment(center, box.getNorthEast(), se) <= radius)
                || (calculator.distanceToSegment(center, se, box.getSouthWest()) <= radius)
                || (calculator.distanceToSegment(center, box.getSouthWest(), nw) <= radius);
    }

    /**
     * Runs the cheapest checks first: no vertices gives false and a single vertex is a
     * point-in-box test. Next it looks for any vertex inside the box, then, if the bounds overlap,
     * for any edge crossing a box edge. Last, and only for a Polygon, it checks whether any box
     * corner lies inside it.
     */
    public final boolean boxIntersectsPolygonal(BoundingBox box, Polygonal polygonal) {
        if (polygonal.getVerticesSize() == 0) return false;
        if (polygonal.getVerticesSize() == 1)
            return boxContainsPoint(box, polygonal.getVertices().get(0));
        boolean intersection = false;
        for (Point vertex : polygonal.getVertices())
            if (boxContainsPoint(box, vertex)) {
                intersection = true;
                break;
            }
        if (!intersection) {
            // Disjoint bounds rule out any edge crossing, so the edge walk is skipped; because
            // boxesOverlap is strict, bounds that only touch also return false here.
            if (!boxesOverlap(box, boundsCache.toBoundingBox(polygonal))) return false;
            Holder<Point> p3 = new Holder<Point>();
            PointSegments.forEachSegment(
                    polygonal.getVertices(),
                    new BoxIntersectionCallback(box, p3),
                    polygonal instanceof Polygon);
            intersection = p3.value != null;
        }
        // Only a Polygon can enclose the box without any edge or vertex meeting it, which is why
        // this corner test is limited to Polygon.
        if (intersection == false && polygonal instanceof Polygon) {
            for (Point vertex : box.getVertices())
                if (polygonalContainsPoint(vertex, (Polygon) polygonal)) {
                    intersection = true;
                    break;
                }
        }
        return intersection;
    }

    /**
     * Inclusive: a point exactly radius away counts as inside, unlike the strict circle-circle
     * test in intersects.
     */
    public final boolean circleContainsPoint(Circle circle, Point point) {
        return calculator.haversineDistance(circle.getCenter(), point) <= circle.getRadius();
    }

    /**
     * For a Polygon, a centre inside it is enough; otherwise the result is true only if some edge
     * comes within radius of the centre. The result sits in a Holder because the anonymous
     * callback must write it.
     */
    public final boolean circleIntersectsPolygonal(final Circle circle, Polygonal polygonal) {
        final Holder<Boolean> inside = new Holder<Boolean>(false);
        if (polygonal instanceof Polygon) {
            Polygon polygon = (Polygon) polygonal;
            if (polygonalContainsPoint(circle.getCenter(), polygon)) {
                inside.value = true;
                return inside.value;
            }
        }
        PointSegments.forEachSegment(
                polygonal.getVertices(),
                new PointSegments.SegmentCallback() {
                    public void onSegment(Point start, Point end, Holder<Boolean> stop) {
                        // Overwritten for each edge; the walk is asked to stop as soon as this
                        // turns true, so a farther edge later on cannot reset it.
                        inside.value =
                                calculator.distanceToSegment(circle.getCenter(), start, end)
                                        <= circle.getRadius();
                        stop.value = inside.value;
                    }
                },
                polygonal instanceof Polygon);
        return inside.value;
    }

    /**
     * Uses the same pair-by-pair dispatch as distance, returning false when no pair matches,
     * including for null arguments. Point against point relies on Point.equals.
     */
    public final boolean intersects(Geometry a, Geometry b) {
        boolean result = false;

        if (a instanceof Point && b instanceof Point) {
            Point _a = (Point) a;
            Point _b = (Point) b;
            result = _a.equals(_b);
        }

        if (a instanceof Point && b instanceof BoundingBox) {
            Point _a = (Point) a;
            BoundingBox _b = (BoundingBox) b;
            result = boxContainsPoint(_b, _a);
        }

        if (a instanceof Point && b instanceof Circle) {
            Point _a = (Point) a;
            Circle _b = (Circle) b;
            result = circleContainsPoint(_b, _a);
        }

        if (a instanceof Point && b instanceof Polygonal) {
            Point _a = (Point) a;
            Polygonal _b = (Polygonal) b;
            result = polygonalContainsPoint(_a, _b);
        }

        if (a instanceof BoundingBox && b instanceof Point) {
            BoundingBox _a = (BoundingBox) a;
            Point _b = (Point) b;
            result = boxContainsPoint(_a, _b);
        }

        if (a instanceof BoundingBox && b instanceof BoundingBox) {
            BoundingBox _a = (BoundingBox) a;
            BoundingBox _b = (BoundingBox) b;
            result = boxesOverlap(_a, _b);
        }

        if (a instanceof BoundingBox && b instanceof Circle) {
            BoundingBox _a = (BoundingBox) a;
            Circle _b = (Circle) b;
            result = boxIntersectsCircle(_a, _b);
        }

        if (a instanceof BoundingBox && b instanceof Polygonal) {
            BoundingBox _a = (BoundingBox) a;
            Polygonal _b = (Polygonal) b;
            result = boxIntersectsPolygonal(_a, _b);
        }

        if (a instanceof Circle && b instanceof Point) {
            Circle _a = (Circle) a;
            Point _b = (Point) b;
            result = circleContainsPoint(_a, _b);
        }

        if (a instanceof Circle && b instanceof BoundingBox) {
            Circle _a = (Circle) a;
            BoundingBox _b = (BoundingBox) b;
            result = boxIntersectsCircle(_b, _a);
        }

        if (a instanceof Circle && b instanceof Circle) {
            Circle _a = (Circle) a;
            Circle _b = (Circle) b;
            double distance = calculator.haversineDistance(_a.getCenter(), _b.getCenter());
            // Strict: circles whose rims just touch, with distance equal to the radius sum, do not
            // intersect.
            result = distance < (_a.getRadius() + _b.getRadius());
        }

        if (a instanceof Circle && b instanceof Polygonal) {
            Circle _a = (Circle) a;
            Polygonal _b = (Polygonal) b;
            result = circleIntersectsPolygonal(_a, _b);
        }

        if (a instanceof Polygonal && b instanceof Point) {
            Polygonal _a = (Polygonal) a;
            result = polygonalContainsPoint((Point) b, _a);
        }

        if (a instanceof Polygonal && b instanceof BoundingBox) {
            Polygonal _a = (Polygonal) a;
            result = boxIntersectsPolygonal((BoundingBox) b, _a);
        }

        if (a instanceof Polygonal && b instanceof Circle) {
            Polygonal _a = (Polygonal) a;
            Circle _b = (Circle) b;
            result = circleIntersectsPolygonal(_b, _a);
        }

        // Checks the bounding-box overlap first, then any edge crossing, then for each side that
        // is a Polygon whether some vertex of the other lies inside it, which catches one shape
        // nested wholly in the other.
        if (a instanceof Polygonal && b instanceof Polygonal) {
            Polygonal _a = (Polygonal) a;
            Polygonal _b = (Polygonal) b;
            BoundingBox b1 = boundsCache.toBoundingBox(_a);
            BoundingBox b2 = boundsCache.toBoundingBox(_b);
            result = false;
            if (boxesOverlap(b1, b2)) {
                Holder<Point> p3 = new Holder<Point>();
                // p3 stays null unless some edge of _a crosses an edge of _b.
                PointSegments.forEachSegment(
                        _a.getVertices(),
                        new EdgeIntersectionCallback(this, _b, p3),
                        _a instanceof Polygon);
                result = (p3.value != null);
                if (result == false && _a instanceof Polygon) {
                    for (Point vertex : _b.getVertices())
                        if (polygonalContainsPoint(vertex, _a)) {
                            result = true;
                            break;
                        }
                }
                if (result == false && _b instanceof Polygon) {
                    for (Point vertex : _a.getVertices())
                        if (polygonalContainsPoint(vertex, _b)) {
                            result = true;
                            break;
                        }
                }
            }
        }

        return result;
    }

    /**
     * Distances at or below this count as touching and end the edge walks early; its package
     * access lets the top-level distance callbacks read it too.
     */
    static final double DISTANCE_EPSILON = 1e-13;
}
