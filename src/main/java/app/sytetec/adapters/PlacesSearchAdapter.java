/*
 * Feeds a list view with place suggestions fetched by search, and turns a tapped row into
 * coordinates through a details request. Both requests go through a Retrofit interface built on
 * the maps base URL from AppConfig, and each outcome is reported through SearchActionsListener.
 * lastQuery is the shared state: search stores each new query, and the autocomplete callbacks
 * ignore answers whose query is no longer the latest. As a result, answers that arrive out of
 * order cannot overwrite newer suggestions.
 */
package app.sytetec.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.config.AppConfig;
import app.sytetec.models.AutoCompleteSearchResult;
import app.sytetec.models.SearchResult;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.QueryMap;

/**
 * Place suggestions for the typed text, from the places web API of the maps server (autocomplete
 * near the bias point); a tapped suggestion is resolved to its coordinates (place details) and
 * handed to the listener. The places service is reached over its web API, so the Places client is
 * not used.
 */
public class PlacesSearchAdapter extends BaseAdapter {

    public interface SearchActionsListener {
        void onAutoCompleteResult(AutoCompleteSearchResult result);

        void onSearchStarted();

        void onSearchResultCount(int resultsCount);

        void onSearchResultSelected(SearchResult result);

        void onSearchCleared();

        void onSearchTextChanged(String query);

        void onSearchFailed();
    }

    /**
     * Paths are relative to the maps endpoint and query parameters come as a map. With the
     * callback form, Retrofit runs the calls asynchronously and delivers the callbacks on
     * Android's main thread, where they can update the list.
     */
    interface PlacesApi {
        @GET("/place/autocomplete/json")
        void autocomplete(@QueryMap Map<String, String> params, Callback<JsonObject> callback);

        @GET("/place/details/json")
        void details(@QueryMap Map<String, String> params, Callback<JsonObject> callback);
    }

    private final HomeActivity activity;
    private final LatLng bias;
    private final SearchActionsListener listener;
    /**
     * Holds the suggestions of the latest answered query; getCount, getItem and getView read it by
     * position.
     */
    private final ArrayList<AutoCompleteSearchResult> results = new ArrayList<>();
    private final PlacesApi placesApi;
    private String lastQuery = "";

    public PlacesSearchAdapter(HomeActivity activity, LatLng bias, GoogleApiClient googleApiClient, SearchActionsListener listener) {
        this.activity = activity;
        this.bias = bias;
        this.listener = listener;
        placesApi = new RestAdapter.Builder().setEndpoint(AppConfig.getMapsApiUrl()).build().create(PlacesApi.class);
    }

    /** Asks for the suggestions of the text; an answer for older text than the latest is dropped. */
    public void search(final String query) {
        // Stored before anything else, so a callback for an earlier query that arrives later sees
        // a mismatch and returns.
        lastQuery = query;
        listener.onSearchTextChanged(query);
        // Whitespace-only text clears the list at once and sends no request. lastQuery still takes
        // that text, so any answer still pending is dropped.
        if (query.trim().isEmpty()) {
            results.clear();
            notifyDataSetChanged();
            listener.onSearchCleared();
            return;
        }
        listener.onSearchStarted();
        Map<String, String> params = new HashMap<>();
        params.put("input", query);
        // The bias is sent as "lat,lng", for example "12.97,77.59", next to the typed input.
        params.put("location", bias.latitude + "," + bias.longitude);
        placesApi.autocomplete(params, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject answer, Response response) {
                // Example: typing "pi" and then "piz" sends two requests. If the "pi" answer comes
                // last, lastQuery is "piz", and that answer is ignored.
                if (!query.equals(lastQuery)) {
                    return;
                }
                results.clear();
                // With no predictions array the list ends up empty and the count is 0. Each
                // prediction needs description and place_id strings to be parsed.
                if (answer.has("predictions")) {
                    for (JsonElement e : answer.getAsJsonArray("predictions")) {
                        AutoCompleteSearchResult result = new AutoCompleteSearchResult(
                                e.getAsJsonObject().get("description").getAsString(), e.getAsJsonObject().get("place_id").getAsString());
                        results.add(result);
                        // The listener hears each result as it is added, and the count once the
                        // list is complete.
                        listener.onAutoCompleteResult(result);
                    }
                }
                notifyDataSetChanged();
                listener.onSearchResultCount(results.size());
            }

            @Override
            public void failure(RetrofitError error) {
                if (!query.equals(lastQuery)) {
                    return;
                }
                // A failed request leaves the previous suggestions in the list but reports failure
                // and a count of 0.
                listener.onSearchFailed();
                listener.onSearchResultCount(0);
            }
        });
    }

    /**
     * No lastQuery check is made here, so the answer for a tapped row reaches the listener even
     * after more typing.
     */
    private void select(final AutoCompleteSearchResult result) {
        Map<String, String> params = new HashMap<>();
        params.put("placeid", result.placeId);
        placesApi.details(params, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject answer, Response response) {
                // An answer without result is reported as failure. Otherwise the address comes
                // from formatted_address, the point from geometry.location, and the last
                // SearchResult argument is null.
                if (!answer.has("result")) {
                    listener.onSearchFailed();
                    return;
                }
                JsonObject place = answer.getAsJsonObject("result");
                JsonObject location = place.getAsJsonObject("geometry").getAsJsonObject("location");
                listener.onSearchResultSelected(new SearchResult(result.description, place.get("formatted_address").getAsString(),
                        new LatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble()), null));
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onSearchFailed();
            }
        });
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public AutoCompleteSearchResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and its click listener is set again each time so that it
        // selects the row's current result.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_place_search, parent, false);
        }
        final AutoCompleteSearchResult result = results.get(position);
        ((TextView) convertView.findViewById(R.id.textViewSearchName)).setText(result.description);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(result);
            }
        });
        return convertView;
    }
}
