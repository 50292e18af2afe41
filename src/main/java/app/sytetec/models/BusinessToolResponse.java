/*
 * Gson model of the business-tools answer, carrying the CommonResponse outcome fields as well.
 * When the "data" key is absent, the initializer leaves an empty list rather than null.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.CommonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of fetch_business_tools: the tools offered to the vendor and whether it asked for each.
 */
public class BusinessToolResponse extends CommonResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    /**
     * One tool, with its display text, icon address and button label.
     */
    public static class Datum {
        @SerializedName("tool_id")
        @Expose
        private int toolId;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("icon_url")
        @Expose
        private String iconUrl;

        @SerializedName("button_text")
        @Expose
        private String buttonText;

        /**
         * An int, so it reads 0 when the key is absent.
         */
        @SerializedName("is_interested")
        @Expose
        private int isInterested;

        /**
         * Plain lines of text describing the tool; this list is also empty when the key is absent.
         */
        @SerializedName("details")
        @Expose
        private List<String> details = new ArrayList<>();

        public int getToolId() {
            return toolId;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getButtonText() {
            return buttonText;
        }

        public int getIsInterested() {
            return isInterested;
        }

        public List<String> getDetails() {
            return details;
        }
    }
}
