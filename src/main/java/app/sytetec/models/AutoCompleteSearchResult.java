package app.sytetec.models;

/**
 * One place suggestion for typed text: its description and the id that its details are asked by.
 */
public class AutoCompleteSearchResult {
    public final String description;
    public final String placeId;

    public AutoCompleteSearchResult(String description, String placeId) {
        this.description = description;
        this.placeId = placeId;
    }
}
