/* Stand-in for Google Maps' MarkerOptions (title and snippet under their short names a and b). */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	public LatLng position;
	public String title;
	public String snippet;
	public BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
