/*
 * Pairs a place name with its map coordinates as a LatLng.
 */
package app.sytetec.models;

import com.google.android.gms.maps.model.LatLng;

public class SavedSearchModel {
	public String name;
	public LatLng latLng;
}
