/*
 * Gson model of a place autocomplete reply: a list of predictions, each with display text and a
 * place id.
 */
package app.sytetec.circle.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GooglePredictionResponse {
    public List<Prediction> predictions;

    public class Prediction {
        public String description;

        @SerializedName("place_id")
        public String placeId;
    }
}
