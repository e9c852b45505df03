/*
 * Stand-in for Google Maps' MapFragment (Google Play services is not served here): an empty view
 * that hands out one GoogleMap stand-in, which keeps the markers and camera the app gives it.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	public GoogleMap getMap() {
		return map;
	}
}
