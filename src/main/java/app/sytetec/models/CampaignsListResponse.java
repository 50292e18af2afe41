/*
 * Response that extends CommonResponse with a list of campaign entries read from campaigns_list.
 * Each CampaignsList entry describes one campaign: its id, money amounts kept as strings, start,
 * end and creation dates kept as strings, a status text, a numeric approval status, the restaurant
 * it belongs to, a day count and impressions. Gson fills the fields, and callers read them through
 * getters and can change a subset of them locally through setters.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.CommonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignsListResponse extends CommonResponse {
    /**
     * Starts null and stays null when the JSON lacks campaigns_list, so callers check it before
     * iterating.
     */
    @Expose
    @SerializedName("campaigns_list")
    private List<CampaignsList> campaignsList = null;

    public List<CampaignsList> getCampaignsList() {
        return campaignsList;
    }

    /**
     * Amount, spent and daily figures and all three dates are kept exactly as the strings sent, so
     * arithmetic or date comparison needs parsing first.
     */
    public class CampaignsList {
        @Expose
        @SerializedName("restaurant_campaign_id")
        private Integer restaurantCampaignId;
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("start_date")
        private String startDate;
        @Expose
        @SerializedName("end_date")
        private String endDate;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        /**
         * Kept as text and read from its own key, separate from the numeric approval_status below,
         * so the two can disagree and are set independently.
         */
        @Expose
        @SerializedName("campaign_status")
        private String campaignStatus;
        /**
         * Boxed Integer, so a missing approval_status reads as null rather than 0, and
         * auto-unboxing that null into an int throws NullPointerException.
         */
        @Expose
        @SerializedName("approval_status")
        private Integer approvalStatus;
        @Expose
        @SerializedName("restaurant_id")
        private Integer restaurantId;
        @Expose
        @SerializedName("restaurant_name")
        private String restaurantName;
        /**
         * Boxed like the ids, so a missing no_of_days is null, not 0.
         */
        @Expose
        @SerializedName("no_of_days")
        private Integer noOfDays;
        @Expose
        @SerializedName("impressions")
        private String impressions;
        @Expose
        @SerializedName("spent_amount")
        private String spentAmount;
        @Expose
        @SerializedName("daily_amount")
        private String dailyAmount;


        public String getCampaignStatus() {
            return campaignStatus;
        }

        /**
         * Changes only this in-memory entry; nothing in this class sends the new value anywhere.
         */
        public void setCampaignStatus(String campaignStatus) {
            this.campaignStatus = campaignStatus;
        }

        public Integer getRestaurantCampaignId() {
            return restaurantCampaignId;
        }

        public void setRestaurantCampaignId(Integer restaurantCampaignId) {
            this.restaurantCampaignId = restaurantCampaignId;
        }

        public Integer getApprovalStatus() {
            return approvalStatus;
        }

        public void setApprovalStatus(Integer approvalStatus) {
            this.approvalStatus = approvalStatus;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public Integer getRestaurantId() {
            return restaurantId;
        }

        public void setRestaurantId(Integer restaurantId) {
            this.restaurantId = restaurantId;
        }

        public String getRestaurantName() {
            return restaurantName;
        }

        public void setRestaurantName(String restaurantName) {
            this.restaurantName = restaurantName;
        }

        public Integer getNoOfDays() {
            return noOfDays;
        }

        public void setNoOfDays(Integer noOfDays) {
            this.noOfDays = noOfDays;
        }

        /**
         * Impressions, spent amount and daily amount have getters but no setters here, so code in
         * this class never changes them after they are filled.
         */
        public String getImpressions() {
            return impressions;
        }

        public String getSpentAmount() {
            return spentAmount;
        }

        public String getDailyAmount() {
            return dailyAmount;
        }
    }

}
