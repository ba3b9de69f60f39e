package app.callbacks2;

import app.geometry.GeoMath;

import android.os.Bundle;
import android.text.TextUtils;

import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;

import com.google.android.gms.internal.measurement.a6_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import da.j_2;

import app.measurement.b0_2;
import app.measurement.m3_2;
import app.measurement.q1_2;
import app.measurement.t0_2;

import java.util.List;

import t8.n_2;

/**
 * Each method casts target to its own type, so an instance only supports the methods that match
 * the object it was built with.
 */
public final class ResultAdapter implements m3_2, OnCompleteListener {
    public Object target;

    public ResultAdapter(Object target) {
        this.target = target;
    }

    /**
     * Returns the box for a Point, Circle, Polygonal or BoundingBox, and null for any other
     * geometry or for null. Later checks win if a geometry matches more than one type.
     */
    public BoundingBox toBoundingBox(Geometry target) {
        BoundingBox box = null;
        if (target instanceof Point) {
            Point point = (Point)target;
            box = new BoundingBox(point, point);
        }

        if (target instanceof Circle) {
            Circle circle = (Circle)target;
            // Offsets the center by the radius at 0, π/2, π and 3π/2 radians. Only one coordinate
            // of each resulting point is used. Needs target to be a GeoMath.
            Point north = ((GeoMath)this.target).offsetPoint(circle.getCenter(), 0, circle.getRadius());
            Point east = ((GeoMath)this.target).offsetPoint(circle.getCenter(), Math.PI / 2, circle.getRadius());
            Point south = ((GeoMath)this.target).offsetPoint(circle.getCenter(), Math.PI, circle.getRadius());
            Point west = ((GeoMath)this.target).offsetPoint(circle.getCenter(), 3 * (Math.PI / 2), circle.getRadius());

            // Argument order is north latitude, east longitude, south latitude, west longitude,
            // the same as maxLat, maxLon, minLat, minLon below.
            box = new BoundingBox(north.getLatitude(), east.getLongitude(), south.getLatitude(), west.getLongitude());
        }

        if (target instanceof Polygonal) {
            Polygonal polygon = (Polygonal)target;
            box = polygon.getBoundingBox();
            // Computed only when the polygon has no box yet. The result is cached, so later calls
            // return it directly.
            if (box == null) {
                // With no vertices the loop never runs, so an all-zero box is built and cached.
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

                box = new BoundingBox(maxLat, maxLon, minLat, minLon);
                polygon.setCachedBoundingBox(box);
            }
        }

        if (target instanceof BoundingBox) {
            box = (BoundingBox)target;
        }

        return box;
    }

    /**
     * Picks a sink by level ordinal. Ordinal 2 and anything above 4 go to the default. Zero args
     * or more than three log only the message, and the args are dropped.
     */
    public void logEvent(a6_2 level, String message, List args, boolean inService, boolean inMonitor) {
        b0_2 source;
        switch (level.ordinal()) {
            case 0:
                source = ((t0_2) target).i().n;
                break;
            case 1:
                if (inService) {
                    source = ((t0_2) target).i().h;
                    break;
                }
                source = inMonitor ? ((t0_2) target).i().g : ((t0_2) target).i().i;
                break;
            case 3:
                source = ((t0_2) target).i().o;
                break;
            case 4:
                if (inService) {
                    source = ((t0_2) target).i().k;
                    break;
                }
                source = inMonitor ? ((t0_2) target).i().j : ((t0_2) target).i().l;
                break;
            default:
                source = ((t0_2) target).i().m;
                break;
        }

        switch (args.size()) {
            case 1:
                source.b(args.get(0), message);
                break;
            case 2:
                source.a(args.get(0), args.get(1), message);
                break;
            case 3:
                source.d(message, args.get(0), args.get(1), args.get(2));
                break;
            default:
                source.c(message);
                break;
        }
    }

    @Override
    public void d(String appId, String eventName, Bundle bundle) {
        // Only an empty or null appId is handled. It reports an "_err" event with the given
        // bundle, and eventName is not used.
        if (TextUtils.isEmpty(appId)) {
            ((q1_2)this.target).C("auto", "_err", bundle, true, true, System.currentTimeMillis());
            return;
        }

        throw new IllegalStateException("Unexpected call on client side");
    }

    /**
     * The exception is checked first, so a failed task reports its error even if it is also
     * canceled. Cancellation passes null to p.
     */
    @Override
    public void onComplete(Task task) {
        Exception exception = task.getException();
        j_2 continuation = (j_2)this.target;
        if (exception == null) {
            if (task.isCanceled()) {
                continuation.p(null);
            } else {
                continuation.j(task.getResult());
            }

        } else {
            continuation.j(n_2.a(exception));
        }
    }

    public ResultAdapter() {}
}
