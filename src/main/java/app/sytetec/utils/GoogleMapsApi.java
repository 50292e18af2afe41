package app.sytetec.utils;

public class GoogleMapsApi {
    /**
     * Returns the base URL of the Google Maps web API.
     *
     * @return google maps url
     */
    public static String getMapsApiUrl() {
        // The trailing slash lets callers append endpoint paths directly, for example
        // "geocode/json".
        return "https://maps.googleapis.com/maps/api/";
    }
}
