package com.talvetra.evapp;

import android.location.Location;
import android.location.LocationListener;

/**
 * A new GPS fix updates the result's location and the map through updateLocation, which takes the
 * newer of the GPS and network fixes.
 */
class GpsLocationListener implements LocationListener {
	final AddNewActivity activity;

	GpsLocationListener(AddNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		activity.updateLocation();
	}
}
