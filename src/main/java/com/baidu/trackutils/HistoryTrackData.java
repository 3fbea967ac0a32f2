package com.baidu.trackutils;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The trace service's history reply: status 0 = ok, and the points with location = [longitude, latitude].
 */
public class HistoryTrackData {

	private int status;
	private List<Point> points;

	public static class Point {
		private double[] location;
	}

	public int getStatus() {
		return status;
	}

	public List<LatLng> getListPoints() {
		if (points == null) {
			// Null, not an empty list, when the reply has no points, so callers must check for
			// null.
			return null;
		}
		List<LatLng> list = new ArrayList<LatLng>();
		for (Point point : points) {
			// location[0] is the longitude and location[1] the latitude. A point without both
			// entries throws.
			list.add(new LatLng(point.location[1], point.location[0]));
		}
		return list;
	}
}
