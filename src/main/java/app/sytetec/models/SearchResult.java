/*
 * Holds one place search hit, made of a display name, an address, a point and a bounding box, all
 * set once through the constructor and kept as public fields.
 */
package app.sytetec.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.Serializable;

public class SearchResult implements Serializable {

    public  String name;
    public String address;
    public LatLng latLng;
    public LatLngBounds latLngBound;
    /**
     * Starts null from the constructor and stays null until setThirdPartyAttributions is called,
     * so callers of getThirdPartyAttributions must handle null.
     */
    private CharSequence thirdPartyAttributions;

    public SearchResult(String name, String address, LatLng latLng, LatLngBounds latLngBound) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.latLngBound = latLngBound;
        this.thirdPartyAttributions = null;
    }

    public void setThirdPartyAttributions(CharSequence thirdPartyAttributions) {
        this.thirdPartyAttributions = thirdPartyAttributions;
    }

    public CharSequence getThirdPartyAttributions() {
        return thirdPartyAttributions;
    }
}
