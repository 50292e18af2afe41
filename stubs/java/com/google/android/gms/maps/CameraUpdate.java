// Stand-in for Google Play services Maps (pre-AndroidX play-services-maps, not served): a camera
// move made by CameraUpdateFactory and applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera position this update gives the map. */
    abstract CameraPosition apply(GoogleMap map);
}
