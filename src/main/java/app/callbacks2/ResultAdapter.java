/*
 * Serves two separate roles, depending on what target holds. toBoundingBox uses it as a GeoMath
 * helper to compute a bounding box for a Geometry, and onComplete uses it as a
 * CancellableContinuation to forward a finished Task. An instance can serve only one role that
 * needs target, because the other role's cast would fail.
 */
package app.callbacks2;

import app.geometry.GeoMath;

import android.os.Bundle;
import android.text.TextUtils;

import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class ResultAdapter implements OnCompleteListener {
    /**
     * Typed as Object and cast in each method: it must be a GeoMath for circles in toBoundingBox
     * and a CancellableContinuation for onComplete.
     */
    public Object target;

    public ResultAdapter(Object target) {
        this.target = target;
    }

    /**
     * Returns null for any other geometry type and for null. The type checks are separate ifs, so
     * a later matching type would override an earlier result.
     */
    public BoundingBox toBoundingBox(Geometry target) {
        BoundingBox box = null;
        if (target instanceof Point) {
            Point point = (Point)target;
            box = new BoundingBox(point, point);
        }

        if (target instanceof Circle) {
            Circle circle = (Circle)target;
            // Offsets the centre at bearings 0, π/2, π and 3π/2 by the radius. The box takes
            // north's latitude, east's longitude, south's latitude and west's longitude, in the
            // same maxLat, maxLon, minLat, minLon order used for polygons below.
            Point north = ((GeoMath)this.target).offsetPoint(circle.getCenter(), 0, circle.getRadius());
            Point east = ((GeoMath)this.target).offsetPoint(circle.getCenter(), Math.PI / 2, circle.getRadius());
            Point south = ((GeoMath)this.target).offsetPoint(circle.getCenter(), Math.PI, circle.getRadius());
            Point west = ((GeoMath)this.target).offsetPoint(circle.getCenter(), 3 * (Math.PI / 2), circle.getRadius());

            box = new BoundingBox(north.getLatitude(), east.getLongitude(), south.getLatitude(), west.getLongitude());
        }

        if (target instanceof Polygonal) {
            Polygonal polygon = (Polygonal)target;
            // A cached box is reused; otherwise one is computed from the vertices and then cached
            // with setCachedBoundingBox.
            box = polygon.getBoundingBox();
            if (box == null) {
                double minLat = 0;
                double minLon = 0;
                double maxLat = 0;
                double maxLon = 0;

                // Iterate over the bounding coordinates of the shape to get its min/max
                //  lat/lon boundaries
                boolean first = true;
                for (Point point : polygon.getVertices()) {
                    double lat = point.getLatitude();
                    double lon = point.getLongitude();

                    // The first vertex seeds all four bounds, so no sentinel values are needed.
                    // With no vertices, all four stay 0 and the box collapses to the point (0, 0).
                    if (first) {
                        first = false;
                        minLat = lat;
                        maxLat = lat;

                        minLon = lon;
                        maxLon = lon;
                        continue;
                    }

                    // Update the min/max values of each bound if they exceed that bound
                    if (lat < minLat) {
                        minLat = lat;
                    } else if (lat > maxLat) {
                        maxLat = lat;
                    }

                    if (lon < minLon) {
                        minLon = lon;
                    } else if (lon > maxLon) {
                        maxLon = lon;
                    }
                }

                // Example: vertices (1,5), (3,2) and (-2,4) give maxLat 3, maxLon 5, minLat -2 and
                // minLon 2. The else-if branches are enough because a value below the minimum
                // cannot also exceed the maximum.
                box = new BoundingBox(maxLat, maxLon, minLat, minLon);
                polygon.setCachedBoundingBox(box);
            }
        }

        if (target instanceof BoundingBox) {
            // A BoundingBox is returned as it is.
            box = (BoundingBox)target;
        }

        return box;
    }

    /**
     * The exception is checked first, so a failed task reports its error even if it is also
     * canceled. Cancellation cancels the continuation with no cause.
     */
    @Override
    public void onComplete(Task task) {
        Exception exception = task.getException();
        CancellableContinuation continuation = (CancellableContinuation) this.target;
        if (exception == null) {
            if (task.isCanceled()) {
                continuation.cancel(null);
            } else {
                // The raw result is passed straight to resumeWith, where a successful Kotlin
                // Result is represented by the value itself; failures are wrapped with
                // createFailure below.
                continuation.resumeWith(task.getResult());
            }

        } else {
            continuation.resumeWith(ResultKt.createFailure(exception));
        }
    }

    /**
     * Leaves target null; circles in toBoundingBox and every onComplete call need it assigned
     * first.
     */
    public ResultAdapter() {}
}
