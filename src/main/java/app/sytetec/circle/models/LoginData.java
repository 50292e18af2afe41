package app.sytetec.circle.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The point-of-sale account of the vendor: the "circle" entry of the login data's offerings,
 * kept by SessionStore as a LoginResponse.
 */
public class LoginData {

    public static class LoginResponse {
        @SerializedName("data")
        @Expose
        private Data data;

        public LoginResponse(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        @SerializedName("business_id")
        @Expose
        private Integer businessId;

        @SerializedName("business_controls")
        @Expose
        private List<BusinessControl> businessControls = new ArrayList<>();

        @SerializedName("payment_qr")
        @Expose
        private PaymentLinks paymentQr;

        @SerializedName("payment_url")
        @Expose
        private PaymentLinks paymentUrl;

        @SerializedName("latitude")
        @Expose
        private double latitude;

        @SerializedName("longitude")
        @Expose
        private double longitude;

        public Integer getBusinessId() {
            return businessId;
        }

        public List<BusinessControl> getBusinessControls() {
            return businessControls;
        }

        /** Image URLs of the wallets' QR codes. */
        public PaymentLinks getPaymentQr() {
            return paymentQr;
        }

        /** Payment links of the wallets, encoded into a QR code on the device. */
        public PaymentLinks getPaymentUrl() {
            return paymentUrl;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /** One switch of the business: status 0 is on. */
    public static class BusinessControl {
        @SerializedName("control_id")
        @Expose
        private Integer controlId;

        @SerializedName("status")
        @Expose
        private Integer status;

        public Integer getControlId() {
            return controlId;
        }

        public Integer getStatus() {
            return status;
        }
    }

    /** One entry per wallet; null when the wallet is not set up. */
    public static class PaymentLinks {
        @SerializedName("paytm")
        @Expose
        private String paytm;

        @SerializedName("upi")
        @Expose
        private String upi;

        @SerializedName("mobikwik")
        @Expose
        private String mobiqwik;

        @SerializedName("freecharge")
        @Expose
        private String freecharge;

        public String getPaytm() {
            return paytm;
        }

        public String getUpi() {
            return upi;
        }

        public String getMobiqwik() {
            return mobiqwik;
        }

        public String getFreecharge() {
            return freecharge;
        }
    }
}
