// Stand-in for the map SDK: a layer on a map view; draws nothing.
package com.google.android.maps;

public abstract class Overlay {
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
