/*
 * Flat-plane line geometry on longitude/latitude coordinates, combined with haversine distances in
 * meters. Segments become Line equations A·lon + B·lat + C = 0, which are intersected and then
 * tested for position along the segment. distanceToSegment and segmentIntersection chain these
 * steps. Point's constructor takes latitude first, as offsetPoint shows.
 */
package app.geometry;

import au.com.melmeren.model.geo.Point;

public final class GeoMath extends PointSegments {
	
	public static final int
		ZERO_VALUE = 0;
	
	
	
	public static Point intersectLines(Line a, Line b) {
		// Cramer's rule: the determinant is kept in y, x gets the crossing's latitude, and y is
		// then reused for the longitude solved from whichever line has A ≠ 0. Parallel lines
		// (determinant exactly 0) give null. Example: lat 1 as (0, 1, −1) and lon 3 as (1, 0, −3)
		// give determinant 1, x = 1, then y = 3.
		double y = b.coefA*a.coefB-a.coefA*b.coefB;
		if (y != ZERO_VALUE) {
			double x = (a.coefA*b.constant-b.coefA*a.constant)/y;
			if (a.coefA != ZERO_VALUE) {
				y = -(a.coefB*x+a.constant)/ a.coefA;
				return new Point(x, y);
			} else if (b.coefA != ZERO_VALUE) {
				y = -(b.coefB*x+b.constant)/ b.coefA;
				return new Point(x, y);
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Compares along longitude unless both ends share it, then along latitude. A point between the
	 * ends, inclusive, is Perpendicular; otherwise the nearer end decides, and ties go to
	 * AfterSegment. Example: with ends 0 and 10, point 12 is After and −2 is Before.
	 */
	public static SegmentPosition classifyPosition(Point sp, Point ep, Point pp) {
		double
			start,
			end,
			pt;
		if (sp.getLongitude() != ep.getLongitude()) {
			start = sp.getLongitude();
			end = ep.getLongitude();
			pt = pp.getLongitude();
		} else {
			start = sp.getLatitude();
			end = ep.getLatitude();
			pt = pp.getLatitude();
		}
		return (
			start <= pt
			&&
			pt <= end
		) || (
			end <= pt
			&&
			pt <= start
		) ? SegmentPosition.Perpendicular
			: Math.abs(start - pt) < Math.abs(end - pt) ?
			SegmentPosition.BeforeSegment
			: SegmentPosition.AfterSegment;
	}
	
	public static final class Line {
		public final double
			coefA, coefB;
		public double
			constant;
		
		
		/**
		 * Equal longitudes give lon − a.lon = 0; otherwise the line is lat − a.lat = slope·(lon −
		 * a.lon), stored with coefB fixed at 1.
		 */
		public Line(Point a, Point b) {
			double dx = b.getLongitude() - a.getLongitude(),
					dy = b.getLatitude() - a.getLatitude();
			if (dx != ZERO_VALUE) {
				coefA = -dy/dx;
				coefB = 1;
				constant = a.getLongitude()*dy/dx-a.getLatitude();
			} else {
				coefA = 1;
				coefB = ZERO_VALUE;
				constant = -a.getLongitude();
			}
		}
		
	}
		
	public final double haversineDistance(Point a, Point b) {
		double lat1 = a.getLatitude();
		double lat2 = b.getLatitude();
		double long1 = a.getLongitude();
		double long2 = b.getLongitude();
		// Convert to radians.
		final double
			radLat1 = Math.toRadians(lat1),
			radLat2 = Math.toRadians(lat2);
		// From here lat1 and long1 hold the radian deltas and long2 the haversine term; one degree
		// of latitude gives about 111195 m.
		lat1 = Math.toRadians(lat2-lat1);
		long1 = Math.toRadians(long2-long1);

		long2 = Math.sin(lat1/2);
		long2*= long2;
		long2+= Math.sin(long1/2)*(Math.sin(long1/2)*(Math.cos(radLat2)*Math.cos(radLat1)));

		return 2*6371000*Math.atan2(Math.sqrt(long2), Math.sqrt(1-long2));
	}
	public final double distanceToSegment(Point pp, Point l1p1, Point l1p2) {
		// l2 gets direction (A, B), the normal of l1, and its constant is then reset so it passes
		// through pp. Its crossing with l1 is the foot of the perpendicular, and the distance is
		// measured to that foot or to the nearer segment end.
		Line l1 = new Line(l1p1, l1p2), l2 = new Line(new Point(ZERO_VALUE, ZERO_VALUE), new Point(l1.coefB, l1.coefA));
		l2.constant = -pp.getLongitude()*l2.coefA-pp.getLatitude()*l2.coefB;
		Point np = intersectLines(l1, l2);
		switch (classifyPosition(l1p1, l1p2, np)) {
			case BeforeSegment:
				return haversineDistance(l1p1, pp);
			case Perpendicular:
				return haversineDistance(np, pp);
			case AfterSegment:
				return haversineDistance(l1p2, pp);
			default:
				throw new RuntimeException();
		}
	}
	// Bearing is in radians; 4.0075E07 is the Earth's circumference in meters
	public final Point offsetPoint(
		Point p,
		double bearing,
		double meters
	) {
		// The same degree count goes to both axes, so bearing 0 moves only latitude; 1000 m is
		// about 0.00898°.
		double shift = meters*360/4.0075E07,
				lng = p.getLongitude(),
				lat = p.getLatitude();
		lng += shift*Math.sin(bearing);
		lat += shift*Math.cos(bearing);
		return new Point(lat, lng);
	}
	
	public final Point segmentIntersection(Point l1p1, Point l1p2, Point l2p1, Point l2p2) {
		Line l1 = new Line(l1p1, l1p2), l2 = new Line(l2p1, l2p2);
		Point np = intersectLines(l1, l2);
		SegmentPosition b1;
		// A crossing counts only when it lies within both segments' ranges, and b1 is assigned
		// only when np is non-null.
		if (np != null && (b1 = classifyPosition(l1p1, l1p2, np)) == classifyPosition(l2p1, l2p2,
				np) && b1 == SegmentPosition.Perpendicular) {
			return np;
		}
		return null;
	}
	
	
	
}
