/*
 * Holds the sales-history reply. Gson fills SalesDetailChildData, then its Data, then a list of
 * Order records. Unlike OrdersData.Order and OrderSummaryData.OrderDetails, this Order is a plain
 * mutable bean with a setter for each field. It does not implement Parcelable, so it cannot go
 * into a Bundle as it is. Its simple name matches OrdersData.Order, so imports must name the
 * intended class.
 */
package app.sytetec.circle.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The business's sales (/api/order/getSales), newest first.
 */
public class SalesData {

    /**
     * Top-level wrapper. The data field is null when the reply has no "data" key.
     */
    public static class SalesDetailChildData {
        @Expose
        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        @Expose
        @SerializedName("orders")
        private List<Order> orders;

        public List<Order> getOrders() {
            return orders;
        }
    }

    /**
     * paymentType is the mode's name (paytm, mobikwik, freecharge, upi, cash, credit/debit card);
     * paymentStatus 1 is paid.
     */
    public static class Order {
        /**
         * Kept as the raw string from the reply. Any date parsing or formatting is left to the
         * caller.
         */
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        /**
         * A missing "final_amount" reads as 0.0, which looks the same as a sale worth zero.
         */
        @Expose
        @SerializedName("final_amount")
        private double finalAmount;
        @Expose
        @SerializedName("payment_type")
        private String paymentType;
        @Expose
        @SerializedName("order_status")
        private int orderStatus;
        @Expose
        @SerializedName("payment_status")
        private int paymentStatus;
        /**
         * deliveryMode and deliveryStatus are integer codes. A missing key reads as 0, so 0 cannot
         * tell an absent key from a real code 0.
         */
        @Expose
        @SerializedName("delivery_mode")
        private int deliveryMode;
        @Expose
        @SerializedName("delivery_status")
        private int deliveryStatus;
        @Expose
        @SerializedName("order_id")
        private String orderId;
        /**
         * A primitive long, so a missing "customer_id" reads as 0. This differs from the nullable
         * Long id in CustomerListData.Customer.
         */
        @Expose
        @SerializedName("customer_id")
        private long customerId;
        @Expose
        @SerializedName("customer_name")
        private String customerName;
        @Expose
        @SerializedName("order_mode")
        private int orderMode;
        @Expose
        @SerializedName("customer_phone")
        private String customerPhone;
        @Expose
        @SerializedName("email")
        private String email;
        /**
         * A missing "support_category" reads as 0, while a missing "email" leaves that field null.
         */
        @Expose
        @SerializedName("support_category")
        private int supportCategory;

        public String getCreatedAt() {
            return createdAt;
        }

        /**
         * Every field has a setter like this one, so a parsed record can be edited in place.
         * Changes stay on this object and nothing here sends them back.
         */
        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public double getFinalAmount() {
            return finalAmount;
        }

        public void setFinalAmount(double finalAmount) {
            this.finalAmount = finalAmount;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(int paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public int getDeliveryMode() {
            return deliveryMode;
        }

        public void setDeliveryMode(int deliveryMode) {
            this.deliveryMode = deliveryMode;
        }

        public int getDeliveryStatus() {
            return deliveryStatus;
        }

        public void setDeliveryStatus(int deliveryStatus) {
            this.deliveryStatus = deliveryStatus;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public long getCustomerId() {
            return customerId;
        }

        public void setCustomerId(long customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public int getOrderMode() {
            return orderMode;
        }

        public void setOrderMode(int orderMode) {
            this.orderMode = orderMode;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getSupportCategory() {
            return supportCategory;
        }

        public void setSupportCategory(int supportCategory) {
            this.supportCategory = supportCategory;
        }
    }
}
