/*
 * Maps a reverse-geocoding response into results, each with typed address components and a
 * formatted address string, and derives place names from them. Every name getter scans all
 * components and keeps the long name of the last component whose type list contains the wanted
 * tag. It then chooses among the tags in a fixed priority. When a result has no components, each
 * getter except getAddressLocality falls back to getAddress and returns its trimmed slot at index
 * 1.
 */
package app.sytetec.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoogleGeocodeResponse {

    /**
     * Has no initializer, unlike the component list, so it stays null until Gson or a caller
     * assigns it.
     */
    @SerializedName("results")
    public List<Results> results;

    /**
     * A non-static inner class, so each instance is tied to an enclosing GoogleGeocodeResponse.
     */
    public class Results {

        @SerializedName("address_components")
        public List<AddressComponent> addressComponents = new ArrayList<AddressComponent>();

        @SerializedName("formatted_address")
        public String formatted_address;

        /**
         * Returns the long name of the last component typed administrative_area_level_2 when lev
         * is 2, or sublocality when lev is 1. Any other lev, no match, or an empty component list
         * gives the empty string; unlike the other getters, it never falls back to
         * formatted_address.
         */
        public String getAddressLocality(int lev) {
            if (addressComponents.size() > 0) {
                String town = "";

                for (int i = 0; i < addressComponents.size(); i++) {
                    // Copies this component's types into a fresh list so the checks below can test
                    // membership with contains; every getter repeats this step.
                    ArrayList<String> currentType = new ArrayList<>();

                    for (int j = 0; j < addressComponents.get(i).types.size(); j++) {
                        currentType.add(addressComponents.get(i).types.get(j));
                    }

                    // Assignments overwrite, so when two components match, the later one's name is
                    // returned.
                    if ((lev == 2 && currentType.contains("administrative_area_level_2"))) {
                        town = addressComponents.get(i).longName;
                    }

                    if (lev == 1 && currentType.contains("sublocality")) {
                        town = addressComponents.get(i).longName;
                    }
                }
                return town;
            } else {
                return "";
            }
        }

        /**
         * Returns the long name of the last street_number component, or the empty string if none
         * matches; with no components it uses the formatted_address fallback.
         */
        public String getStreetNumber() {
            if (addressComponents.size() > 0) {
                String street_number = "";

                for (int i = 0; i < addressComponents.size(); i++) {
                    ArrayList<String> currentType = new ArrayList<>();
                    for (int j = 0; j < addressComponents.get(i).types.size(); j++) {
                        currentType.add(addressComponents.get(i).types.get(j));
                    }

                    if (currentType.contains("street_number")) {
                        street_number = addressComponents.get(i).longName;
                    }

                }

                // TextUtils.isEmpty treats null and the empty string alike, so a matched component
                // with a null long name also yields the empty string.
                if (!TextUtils.isEmpty(street_number))
                    return street_number;
                else return "";
            } else {
                // getAddress always returns four slots, so length - 3 is index 1. For
                // formatted_address "A, B, C, D" that slot is " B", and trimming returns "B".
                String[] parts_address = getAddress();
                return parts_address[(parts_address.length) - 3].trim();
            }
        }


        /**
         * Returns the long name of the last route component, or the empty string when none matches
         * or its name is null or empty; with no components it falls back the same way
         * getStreetNumber does.
         */
        public String getRoute() {
            if (addressComponents.size() > 0) {
                String route = "";

                for (int i = 0; i < addressComponents.size(); i++) {
                    ArrayList<String> currentType = new ArrayList<>();

                    for (int j = 0; j < addressComponents.get(i).types.size(); j++) {
                        currentType.add(addressComponents.get(i).types.get(j));
                    }

                    if (currentType.contains("route")) {
                        route = addressComponents.get(i).longName;
                    }
                }

                if (!TextUtils.isEmpty(route))
                    return route;
                else if (!TextUtils.isEmpty(route)) {
                    return route;
                } else
                    return "";
            } else {
                String[] parts_address = getAddress();
                return parts_address[(parts_address.length) - 3].trim();
            }
        }


        /**
         * Builds a locality label in this priority: neighborhood, sublocality, locality,
         * administrative_area_level_2, administrative_area_level_1. It returns the literal "India"
         * when none is set.
         */
        public String getLocality() {
            if (addressComponents.size() > 0) {
                String town = "";
                String town2 = "";
                String sublocalityLevel2 = "";
                String neighborhood = "";
                String administrative_area_level_1 = "";
                String administrative_area_level_2 = "";

                for (int i = 0; i < addressComponents.size(); i++) {
                    ArrayList<String> currentType = new ArrayList<>();

                    for (int j = 0; j < addressComponents.get(i).types.size(); j++) {
                        currentType.add(addressComponents.get(i).types.get(j));
                    }

                    // Each check is separate, so one component carrying several tags fills every
                    // matching variable.
                    if (currentType.contains("neighborhood")) {
                        neighborhood = addressComponents.get(i).longName;
                    }
                    if (currentType.contains("locality")) {
                        town = addressComponents.get(i).longName;
                    }
                    if (currentType.contains("sublocality")) {
                        town2 = addressComponents.get(i).longName;
                    }
                    if (currentType.contains("sublocality_level_2")) {
                        sublocalityLevel2 = addressComponents.get(i).longName;
                    }
                    if (currentType.contains("administrative_area_level_1")) {
                        administrative_area_level_1 = addressComponents.get(i).longName;
                    }
                    if (currentType.contains("administrative_area_level_2")) {
                        administrative_area_level_2 = addressComponents.get(i).longName;
                    }
                }

                // Example: neighborhood N with sublocality_level_2 S gives "N, S".
                // sublocality_level_2 is read only on this branch, so without a neighborhood it is
                // ignored even when set.
                if (!TextUtils.isEmpty(neighborhood)) {

                    // sublocalityLevel2 is appended only when it is not empty.
                    return TextUtils.isEmpty(sublocalityLevel2) ? neighborhood
                            : neighborhood + ", " + sublocalityLevel2;
                } else if (!TextUtils.isEmpty(town2))
                    return town2;
                else if (!TextUtils.isEmpty(town))
                    return town;
                else if (!TextUtils.isEmpty(administrative_area_level_2))
                    return administrative_area_level_2;
                else if (!TextUtils.isEmpty(administrative_area_level_1))
                    return administrative_area_level_1;
                else return "India";
            } else {
                // With no components this returns the same index-1 slot as the other getters,
                // never "India".
                String[] parts_address = getAddress();
                return parts_address[(parts_address.length) - 3].trim();
            }
        }

        /**
         * Chooses locality first, then administrative_area_level_2, then sublocality. Here the
         * level-2 area outranks the sublocality, the reverse of getLocality and getState. It
         * returns the empty string rather than "India" when none is set.
         */
        public String getCity() {
            if (addressComponents.size() > 0) {
                String town = "";
                String locality = "";
                String town2 = "";

                for (int i = 0; i < addressComponents.size(); i++) {
                    ArrayList<String> currentType = new ArrayList<>();

                    for (int j = 0; j < addressComponents.get(i).types.size(); j++) {
                        currentType.add(addressComponents.get(i).types.get(j));
                    }
                    if (currentType.contains("locality")) {
                        locality = addressComponents.get(i).longName;
                    }
                    if (currentType.contains("sublocality")) {
                        town2 = addressComponents.get(i).longName;
                    }
                    if (currentType.contains("administrative_area_level_2")) {
                        town = addressComponents.get(i).longName;
                    }
                }
                // Example: components locality L and sublocality S give "L"; with only
                // administrative_area_level_2 D and sublocality S it gives "D".
                if (!TextUtils.isEmpty(locality))
                    return locality;
                else if (!TextUtils.isEmpty(town))
                    return town;
                else if (!TextUtils.isEmpty(town2))
                    return town2;
                else return "";
            } else {
                String[] parts_address = getAddress();
                return parts_address[(parts_address.length) - 3].trim();
            }
        }

        /**
         * Splits formatted_address at commas and keeps the last four pieces right-aligned in a
         * four-slot array. With fewer pieces, the earliest piece fills the empty leading slots.
         * Pieces keep their leading spaces, which callers trim.
         */
        public String[] getAddress() {

            String[] array = TextUtils.split(formatted_address, ",");

            String[] array2 = new String[4];
            int count = array.length;

            array2[3] = array[count - 1];
            // Example: "A, B" gives count 2, so slot 2 is "A", slot 1 falls back to "A" and slot 0
            // to "A", producing ["A", "A", "A", " B"].
            if ((count - 2) >= 0) {
                array2[2] = array[count - 2];
            } else {
                array2[2] = array[count - 1];
            }
            if ((count - 3) >= 0) {
                array2[1] = array[count - 3];
            } else if ((count - 2) >= 0) {
                array2[1] = array[count - 2];
            } else {
                array2[1] = array[count - 1];
            }
            // With five or more pieces, everything before the last four is dropped: "P, Q, R, S,
            // T" yields [" Q", " R", " S", " T"].
            if ((count - 4) >= 0) {
                array2[0] = array[count - 4];
            } else if ((count - 3) >= 0) {
                array2[0] = array[count - 3];
            } else if ((count - 2) >= 0) {
                array2[0] = array[count - 2];
            } else {
                array2[0] = array[count - 1];
            }
            return array2;
        }

        /**
         * Returns administrative_area_level_1 only when locality, sublocality and
         * administrative_area_level_2 are all empty. The full order is locality, sublocality,
         * administrative_area_level_2, administrative_area_level_1, then the literal "India".
         */
        public String getState() {
            if (addressComponents.size() > 0) {
                String town = "";
                String locality = "";
                String town2 = "";
                String state = "";

                for (int i = 0; i < addressComponents.size(); i++) {
                    ArrayList<String> currentType = new ArrayList<>();

                    for (int j = 0; j < addressComponents.get(i).types.size(); j++) {
                        currentType.add(addressComponents.get(i).types.get(j));
                    }
                    if (currentType.contains("locality")) {
                        locality = addressComponents.get(i).longName;
                    }
                    if (currentType.contains("sublocality")) {
                        town2 = addressComponents.get(i).longName;
                    }
                    if (currentType.contains("administrative_area_level_2")) {
                        town = addressComponents.get(i).longName;
                    }
                    if (currentType.contains("administrative_area_level_1")) {
                        state = addressComponents.get(i).longName;
                    }
                }
                // Example: locality L and administrative_area_level_1 A give "L", not "A".
                if (!TextUtils.isEmpty(locality))
                    return locality;
                else if (!TextUtils.isEmpty(town2))
                    return town2;
                else if (!TextUtils.isEmpty(town))
                    return town;
                else if (!TextUtils.isEmpty(state))
                    return state;
                else return "India";
            } else {
                String[] parts_address = getAddress();
                return parts_address[(parts_address.length) - 3].trim();
            }

        }
    }


    /**
     * Binds only long_name and types from each component JSON object; Gson ignores its other keys.
     */
    public class AddressComponent {

        @Expose
        @SerializedName("long_name")
        public String longName;
        /**
         * The getters match each tag exactly, and one component may carry several tags, so it can
         * satisfy several checks at once.
         */
        @Expose
        @SerializedName("types")
        public List<String> types = new ArrayList<String>();

    }
}
