/*
 * Response that extends CommonResponse with one campaign_details object. Gson fills the nested
 * CampaignDetails, whose amounts, budget, user count and start date all arrive as strings. Callers
 * read them through getCampaignDetails and the getters, and only the user count and the start date
 * have setters.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.CommonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignResponseModel extends CommonResponse {
    @Expose
    @SerializedName("campaign_details")
    private CampaignDetails campaignDetails;

    /**
     * Returns null when the response carried no campaign_details value, so callers check it before
     * reading any amount.
     */
    public CampaignDetails getCampaignDetails() {
        return campaignDetails;
    }

    /**
     * Every value stays as the raw JSON string, so any numeric or date use needs parsing by the
     * caller first.
     */
    public class CampaignDetails {
        @Expose
        @SerializedName("min_amount")
        private String minAmount;
        @Expose
        @SerializedName("max_amount")
        private String maxAmount;
        @Expose
        @SerializedName("min_budget")
        private String minBudget;
        @Expose
        @SerializedName("users_count")
        private String usersCount;
        @Expose
        @SerializedName("campaign_start_date")
        private String campaignStartDate;

        public String getMinAmount() {
            return minAmount;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public String getMinBudget() {
            return minBudget;
        }

        public String getUsersCount() {
            return usersCount;
        }

        public void setUsersCount(String usersCount) {
            this.usersCount = usersCount;
        }

        public String getCampaignStartDate() {
            return campaignStartDate;
        }

        public void setCampaignStartDate(String campaignStartDate) {
            this.campaignStartDate = campaignStartDate;
        }
    }

}
