/*
 * Stand-in for Google Maps' GoogleMap: draws nothing, keeps the markers, map type and camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public final List<MarkerOptions> markers = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	public CameraPosition camera;
	public int mapType;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public MarkerOptions addMarker(MarkerOptions options) {
		markers.add(options);
		return options;
	}

	/** Moves the camera at once. */
	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	/**
	 * This stub sets the camera and calls onFinish at once, whereas Google Maps calls it when the
	 * animation ends.
	 */
	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		camera = update.position;
		if (callback != null) {
			callback.onFinish();
		}
	}
}
