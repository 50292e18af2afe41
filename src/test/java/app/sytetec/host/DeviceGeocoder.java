/*
 * Answers Robolectric's Geocoder calls by querying the maps web API whose base URL is in the app's
 * string resources. The name search and the reverse lookup each build a query string and pass it
 * to one lookup routine. That routine turns the JSON results into Address objects, which go to the
 * caller's listener before the call returns. A failed fetch or parse gives a shorter or empty list
 * instead of an error.
 */
package app.sytetec.host;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.sytetec.R;

/**
 * The device's geocoding service (Robolectric's never answers the platform's calls): places by
 * name or nearest to a point, from the maps web API of the app's settings (the backend stand-in).
 * Registered in robolectric.properties.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected static boolean isPresent() {
        // Always reports a geocoder, so Geocoder.isPresent() is true under this shadow.
        return true;
    }

    @Implementation
    protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
                                       double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
        // The name is URL-encoded as UTF-8 so spaces and symbols survive in the query; for example
        // "MG Road" becomes address=MG+Road.
        listener.onGeocode(lookup("address=" + URLEncoder.encode(name, StandardCharsets.UTF_8), max));
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
        // Coordinates go in through Double's string form without encoding, so 12.97 and 77.59 give
        // latlng=12.97,77.59.
        listener.onGeocode(lookup("latlng=" + latitude + "," + longitude, max));
    }

    private static List<Address> lookup(String query, int max) {
        List<Address> found = new ArrayList<>();
        // The configured base is joined to geocode/json? with no separator, and try-with-resources
        // closes the reader.
        try (InputStreamReader in = new InputStreamReader(new URL(RuntimeEnvironment.getApplication().getString(R.string.setting_maps_api_url) + "geocode/json?" + query).openStream(), StandardCharsets.UTF_8)) {
            // Each element of the results array becomes one Address, in reply order; a missing
            // array or a reply that is not an object throws and ends up in the catch below.
            for (JsonElement e : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("results")) {
                JsonObject result = e.getAsJsonObject();
                JsonObject at = result.getAsJsonObject("geometry").getAsJsonObject("location");
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, result.get("formatted_address").getAsString());
                address.setLatitude(at.get("lat").getAsDouble());
                address.setLongitude(at.get("lng").getAsDouble());
                // Results past max are still parsed but dropped, so with max 2 and five results
                // the first two are kept; a max of zero or less gives an empty list.
                if (found.size() < max) {
                    found.add(address);
                }
            }
        } catch (Exception e) {
            // no answer: the geocoder finds nothing
        }
        // Holds whatever was collected before any failure, possibly nothing.
        return found;
    }
}
