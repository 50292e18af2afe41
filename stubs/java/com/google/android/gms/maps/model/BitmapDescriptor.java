// Stand-in for Google Play services Maps (pre-AndroidX play-services-maps, not served): a marker
// image; nothing is drawn here, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
