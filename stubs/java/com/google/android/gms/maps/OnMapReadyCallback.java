// Stand-in for Google Play services Maps (pre-AndroidX play-services-maps, not served): told when a
// map fragment's GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
