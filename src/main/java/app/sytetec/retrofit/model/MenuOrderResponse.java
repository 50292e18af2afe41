/*
 * Gson model shared by the restaurant order list and the single-order actions. A list answer fills
 * activeOrders, pastOrders and the two counts. An action answer fills singleOrderData. Unlike most
 * models here, no field has a default, so every key missing from an answer reads null and callers
 * must check before use. PastOrder holds one order with its status, customer, items and amounts.
 * Nearly all its numbers are boxed, so null marks a missing value; supportCategory is the one
 * primitive field and reads 0 instead.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the restaurant order calls (restaurant_orders and the accept, reject and dispatch
 * actions): the active and past orders with their totals, or the one order acted on.
 */
public class MenuOrderResponse extends CommonResponse {

    /**
     * Null, not empty, when the answer carries no "active_orders" key, as with the action answers.
     */
    @SerializedName("active_orders")
    @Expose
    private ArrayList<PastOrder> activeOrders;

    @SerializedName("past_orders")
    @Expose
    private ArrayList<PastOrder> pastOrders;

    /**
     * Both counts come from the server as sent, not from the list sizes, and are null when absent.
     */
    @SerializedName("active_orders_count")
    @Expose
    private Integer activeOrdersCount;

    @SerializedName("past_orders_count")
    @Expose
    private Integer pastOrdersCount;

    /**
     * The Java name differs from the JSON key "order_data"; Gson matches by the SerializedName
     * value.
     */
    @SerializedName("order_data")
    @Expose
    private PastOrder singleOrderData;

    public ArrayList<PastOrder> getActiveOrders() {
        return activeOrders;
    }

    public ArrayList<PastOrder> getPastOrders() {
        return pastOrders;
    }

    public Integer getActiveOrdersCount() {
        return activeOrdersCount;
    }

    public Integer getPastOrdersCount() {
        return pastOrdersCount;
    }

    public PastOrder getSingleOrderData() {
        return singleOrderData;
    }

    /** One restaurant order; amounts are in rupees. */
    public static class PastOrder {

        /**
         * Used for active orders as well as past ones and for the single acted-on order.
         */
        @SerializedName("order_id")
        @Expose
        private Integer orderId;

        /**
         * The numeric status is what code can compare. The text and colour beside it are only for
         * display.
         */
        @SerializedName("order_status")
        @Expose
        private Integer orderStatus;

        @SerializedName("order_status_text")
        @Expose
        private String orderStatusText;

        /**
         * Kept as the server's colour string; nothing here parses it.
         */
        @SerializedName("order_status_color")
        @Expose
        private String orderStatusColor;

        /**
         * A String, unlike the Integer orderId.
         */
        @SerializedName("delivery_id")
        @Expose
        private String deliveryId;

        @SerializedName("delivery_type")
        @Expose
        private Integer deliveryType;

        /**
         * A primitive int, so an absent key reads 0, which matches no SupportCategory constant
         * (MAIN_MENU is 1).
         */
        @SerializedName("support_category")
        @Expose
        private int supportCategory;

        @SerializedName("user_name")
        @Expose
        private String userName;

        @SerializedName("phone_no")
        @Expose
        private String phoneNo;

        @SerializedName("delivery_address")
        @Expose
        private String deliveryAddress;

        @SerializedName("user_orders")
        @Expose
        private Integer userOrders;

        /**
         * Null, not empty, when the order has no "order_items" key.
         */
        @SerializedName("order_items")
        @Expose
        private List<Item> orderItems;

        /**
         * Each amount field is a boxed Double, null when absent. Unboxing one in arithmetic then
         * throws NullPointerException.
         */
        @SerializedName("order_sub_amount")
        @Expose
        private Double orderSubAmount;

        @SerializedName("service_tax")
        @Expose
        private Double serviceTax;

        @SerializedName("value_added_tax")
        @Expose
        private Double valueAddedTax;

        @SerializedName("gst_amount")
        @Expose
        private Double gstAmount;

        @SerializedName("packing_charges")
        @Expose
        private Double packingCharges;

        @SerializedName("delivery_charges")
        @Expose
        private Double deliveryCharges;

        @SerializedName("discount")
        @Expose
        private Double discount;

        /**
         * Sent by the server; nothing here adds the sub amount, taxes and charges to derive it.
         */
        @SerializedName("final_amount")
        @Expose
        private Double finalAmount;

        @SerializedName("payment_text")
        @Expose
        private String paymentText;

        @SerializedName("payment_color")
        @Expose
        private String paymentColor;

        /**
         * Times stay as the server's strings; none of them is parsed here.
         */
        @SerializedName("order_created_at")
        @Expose
        private String orderCreatedAt;

        @SerializedName("to_be_delivered_at")
        @Expose
        private String toBeDeliveredAt;

        @SerializedName("delivered_at")
        @Expose
        private String deliveredAt;

        public Integer getOrderId() {
            return orderId;
        }

        public Integer getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public String getOrderStatusColor() {
            return orderStatusColor;
        }

        public String getDeliveryId() {
            return deliveryId;
        }

        public Integer getDeliveryType() {
            return deliveryType;
        }

        public int getSupportCategory() {
            return supportCategory;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public Integer getUserOrders() {
            return userOrders;
        }

        public List<Item> getOrderItems() {
            return orderItems;
        }

        public Double getOrderSubAmount() {
            return orderSubAmount;
        }

        public Double getServiceTax() {
            return serviceTax;
        }

        public Double getValueAddedTax() {
            return valueAddedTax;
        }

        public Double getGstAmount() {
            return gstAmount;
        }

        public Double getPackingCharges() {
            return packingCharges;
        }

        public Double getDeliveryCharges() {
            return deliveryCharges;
        }

        public Double getDiscount() {
            return discount;
        }

        public Double getFinalAmount() {
            return finalAmount;
        }

        public String getPaymentText() {
            return paymentText;
        }

        public String getPaymentColor() {
            return paymentColor;
        }

        public String getOrderCreatedAt() {
            return orderCreatedAt;
        }

        public String getToBeDeliveredAt() {
            return toBeDeliveredAt;
        }

        public String getDeliveredAt() {
            return deliveredAt;
        }
    }

    /** One line of an order. */
    public static class Item {

        /**
         * Quantity and amount are boxed and read null when absent.
         */
        @SerializedName("item_quantity")
        @Expose
        private Integer itemQuantity;

        @SerializedName("item_name")
        @Expose
        private String itemName;

        @SerializedName("item_amount")
        @Expose
        private Double itemAmount;

        @SerializedName("item_details")
        @Expose
        private String itemDetails;

        /**
         * Declared as a String, so Gson accepts only a JSON string or null here. A JSON object
         * under this key fails to deserialize.
         */
        @SerializedName("customise_object")
        @Expose
        private String customiseObject;

        public Integer getItemQuantity() {
            return itemQuantity;
        }

        public String getItemName() {
            return itemName;
        }

        public Double getItemAmount() {
            return itemAmount;
        }

        public String getItemDetails() {
            return itemDetails;
        }

        public String getCustomiseObject() {
            return customiseObject;
        }
    }
}
