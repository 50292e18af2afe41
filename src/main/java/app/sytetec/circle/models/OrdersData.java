/*
 * Holds the open-orders reply. Gson fills OrdersResponse, then its Data, then a list of Order
 * summaries. Each Order holds an order's header fields and implements Parcelable, so it can be put
 * in a Bundle or Intent. Its Parcel constructor and writeToParcel use the same field order.
 */
package app.sytetec.circle.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The business's open orders (/api/order/orders).
 */
public class OrdersData {

    public static class OrdersResponse {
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
     * orderMode: 0 dine-in, 1 take-away, 2 delivery; createdAt is in UTC.
     */
    public static class Order implements Parcelable {
        @Expose
        @SerializedName("order_id")
        private String orderId;
        @Expose
        @SerializedName("order_mode")
        private int orderMode;
        /**
         * orderStatus and paymentStatus are plain integer codes. A missing key reads as 0.
         */
        @Expose
        @SerializedName("order_status")
        private int orderStatus;
        @Expose
        @SerializedName("payment_status")
        private int paymentStatus;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        @Expose
        @SerializedName("customer_name")
        private String customerName;
        @Expose
        @SerializedName("customer_phone")
        private String customerPhone;
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("final_amount")
        private double finalAmount;

        /**
         * This is the only constructor, and it is protected. Outside this class, an Order comes
         * from Gson, which allocates it without a constructor call, or from CREATOR. It reads
         * fields in the order writeToParcel writes them.
         */
        protected Order(Parcel in) {
            orderId = in.readString();
            orderMode = in.readInt();
            orderStatus = in.readInt();
            paymentStatus = in.readInt();
            createdAt = in.readString();
            customerName = in.readString();
            customerPhone = in.readString();
            address = in.readString();
            finalAmount = in.readDouble();
        }

        public String getOrderId() {
            return orderId;
        }

        public int getOrderMode() {
            return orderMode;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getAddress() {
            return address;
        }

        public double getFinalAmount() {
            return finalAmount;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The strings may be null, because writeString and readString carry null through. Only
            // the primitive fields always hold a value.
            dest.writeString(orderId);
            dest.writeInt(orderMode);
            dest.writeInt(orderStatus);
            dest.writeInt(paymentStatus);
            dest.writeString(createdAt);
            dest.writeString(customerName);
            dest.writeString(customerPhone);
            dest.writeString(address);
            dest.writeDouble(finalAmount);
        }

        @Override
        public int describeContents() {
            // 0 means none of the parcelled fields is a file descriptor.
            return 0;
        }

        /**
         * Android uses this static field to rebuild an Order, or an array of them, from a parcel.
         */
        public static final Creator<Order> CREATOR = new Creator<Order>() {
            @Override
            public Order createFromParcel(Parcel in) {
                return new Order(in);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };
    }
}
