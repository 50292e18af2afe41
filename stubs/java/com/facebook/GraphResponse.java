// Stand-in for the Facebook SDK (sign-in can't happen here): the answer to a Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** The stand-in's requests always answer, so there is no error. */
    public FacebookRequestError getError() {
        return null;
    }
}
