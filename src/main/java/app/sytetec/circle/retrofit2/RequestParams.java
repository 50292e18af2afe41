/*
 * Builds a string map of request fields for the FieldMap routes: the Builder collects the entries,
 * and build hands its map to a new RequestParams.
 */
package app.sytetec.circle.retrofit2;

import java.util.HashMap;

public class RequestParams {

    HashMap<String, String> params = new HashMap<>();

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Keeps the builder's own map, not a copy, so entries added to the builder after build also
     * appear in getParams.
     */
    private RequestParams(Builder builder) {
        this.params = builder.params;
    }

    public static class Builder {
        HashMap<String, String> params = new HashMap<>();

        public Builder addParam(String key, Object value) {
            // String.valueOf turns any value into text, for example 2 into "2" and null into
            // "null"; a repeated key overwrites the earlier value.
            params.put(key, String.valueOf(value));
            return this;
        }

        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}
