/*
 * Walks a polyline's consecutive point pairs through a callback, which can end the walk through a
 * shared Holder flag. A closed shape also gets a last-to-first segment. The file also defines the
 * position labels that GeoMath uses.
 */
package app.geometry;

import au.com.melmeren.model.geo.Point;

import java.util.HashMap;
import java.util.List;

import util.Holder;

public abstract class PointSegments {
	
	// An unused map is created when the class is initialized.
	static {
		new HashMap<>();
	}
	
	public enum SegmentPosition {
		BeforeSegment,
		Perpendicular,
		AfterSegment
	}
	
	public interface SegmentCallback {
		void onSegment(Point start, Point end, Holder<Boolean> stop);
	}
	public static void forEachSegment(
		List<Point> ppp,
		SegmentCallback cb,
		boolean isClosedShape
	) {
		Holder<Boolean> stop = new Holder<>(false);
		Point first = null;
		Point prev = null;
		for ( Point p : ppp ) {
			if ( first == null ) {
				first = p;
			} else {
				cb.onSegment(prev, p, stop);
			}
			if ( stop.value ) {
				break;
			}
			prev = p;
		}
		// A closed shape with one point still gets one call, with that point as both ends.
		if ( isClosedShape
			&& first != null
			&& prev != null
			&& !stop.value
		) {
			cb.onSegment(prev, first, stop);
		}
	}
}
