/*
 * Answers the three maps paths in the response shape of the Google Maps web services: a status of
 * OK or ZERO_RESULTS, with the place fields under predictions, result or results. All answers come
 * from the places list, which is loaded once. Autocomplete and geocoding by address share the same
 * word matching.
 */
package app.sytetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Backend stand-in module: the maps web API (/maps/api/...): place autocomplete, place details and
 * geocoding (by address or by "lat,lng", the nearest place) over the places of stubs/data/maps.json.
 */
class MapsModule {

    private final JsonArray places = Backend.loadArray("maps.json");

    MapsModule(Backend backend) {
        backend.route("/maps/api/place/autocomplete/json", req -> {
            JsonArray predictions = new JsonArray();
            for (JsonObject place : matching(req.param("input"))) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", place.get("formatted_address").getAsString());
                prediction.addProperty("place_id", place.get("place_id").getAsString());
                predictions.add(prediction);
            }
            JsonObject answer = status(predictions.size());
            answer.add("predictions", predictions);
            return answer;
        });
        backend.route("/maps/api/place/details/json", req -> {
            String id = req.param("placeid").isEmpty() ? req.param("place_id") : req.param("placeid");
            for (JsonElement p : places) {
                if (p.getAsJsonObject().get("place_id").getAsString().equals(id)) {
                    JsonObject answer = status(1);
                    answer.add("result", result(p.getAsJsonObject()));
                    return answer;
                }
            }
            return status(0);
        });
        backend.route("/maps/api/geocode/json", req -> {
            JsonArray results = new JsonArray();
            if (!req.param("latlng").isEmpty()) {
                String[] at = req.param("latlng").split(",");
                JsonObject nearest = null;
                double best = Double.MAX_VALUE;
                for (JsonElement p : places) {
                    // The Google Geocoding API can return several results for a point, but this
                    // code returns only the single nearest place, however far away it is, measured
                    // as a plain distance in degrees.
                    double d = Math.hypot(p.getAsJsonObject().get("lat").getAsDouble() - Double.parseDouble(at[0].trim()),
                            p.getAsJsonObject().get("lng").getAsDouble() - Double.parseDouble(at[1].trim()));
                    if (d < best) {
                        best = d;
                        nearest = p.getAsJsonObject();
                    }
                }
                results.add(result(nearest));
            } else {
                for (JsonObject place : matching(req.param("address"))) {
                    results.add(result(place));
                }
            }
            JsonObject answer = status(results.size());
            answer.add("results", results);
            return answer;
        });
    }

    /** The places whose address holds every word of the text. */
    private java.util.List<JsonObject> matching(String text) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        String[] words = text.toLowerCase(Locale.US).trim().split("[\\s,]+");
        for (JsonElement p : places) {
            String address = p.getAsJsonObject().get("formatted_address").getAsString().toLowerCase(Locale.US);
            boolean all = !text.trim().isEmpty();
            for (String word : words) {
                all &= address.contains(word);
            }
            if (all) {
                found.add(p.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject status(int found) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", found > 0 ? "OK" : "ZERO_RESULTS");
        return answer;
    }

    private static JsonObject result(JsonObject place) {
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonArray components = new JsonArray();
        // Every result names Chandigarh, India as its locality, state and country, whatever its
        // coordinates, whereas the Google APIs give the components of the real address.
        String[][] parts = {{place.get("sublocality").getAsString(), "sublocality"}, {"Chandigarh", "locality"},
                {"Chandigarh", "administrative_area_level_1"}, {"India", "country"}, {place.get("postal_code").getAsString(), "postal_code"}};
        for (String[] part : parts) {
            JsonObject component = new JsonObject();
            component.addProperty("long_name", part[0]);
            component.addProperty("short_name", part[0]);
            JsonArray types = new JsonArray();
            types.add(part[1]);
            component.add("types", types);
            components.add(component);
        }
        JsonObject result = new JsonObject();
        result.addProperty("place_id", place.get("place_id").getAsString());
        result.addProperty("formatted_address", place.get("formatted_address").getAsString());
        result.add("geometry", geometry);
        result.add("address_components", components);
        return result;
    }
}
