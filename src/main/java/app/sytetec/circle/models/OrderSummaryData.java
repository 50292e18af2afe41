/*
 * Models one order's details and the taxes and charges on a bill. Gson fills
 * GetOrderDetailsResponse with an OrderDetails. That object holds the header fields, the Item
 * lines, extra charges typed as CatalogData.ExtraCharge and the applied taxes. Item also carries
 * two screen-state fields that are not reply keys. TaxApplied and ChargesApplied implement
 * Parcelable so they can go into a Bundle or Intent, and each one writes and reads its fields in
 * one fixed order.
 */
package app.sytetec.circle.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.sytetec.circle.models.CatalogData.ExtraCharge;
import app.sytetec.circle.models.CatalogData.Tax;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One order with its items, taxes and charges (/api/order/getOrderDetails), and the taxes and
 * charges an order summary applies to a bill.
 */
public class OrderSummaryData {

    /**
     * The data field has no initializer, so it is null when the reply has no "data" key. getData()
     * returns it without any check.
     */
    public static class GetOrderDetailsResponse {
        @Expose
        @SerializedName("data")
        private OrderDetails data;

        public OrderDetails getData() {
            return data;
        }
    }

    /**
     * The numeric fields are primitives, so a missing key reads as 0. The three lists start empty,
     * so a missing list key leaves an empty list rather than null.
     */
    public static class OrderDetails {
        @Expose
        @SerializedName("order_id")
        private String orderId;
        @Expose
        @SerializedName("order_mode")
        private int orderMode;
        @Expose
        @SerializedName("payment_status")
        private int paymentStatus;
        @Expose
        @SerializedName("payment_type")
        private String paymentType;
        /**
         * Kept as the raw string from the reply. Any parsing or time-zone conversion is left to
         * the caller.
         */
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
        /**
         * finalAmount and originalAmount are read from separate keys. Nothing here derives one
         * from the other.
         */
        @Expose
        @SerializedName("final_amount")
        private double finalAmount;
        @Expose
        @SerializedName("original_amount")
        private double originalAmount;
        @Expose
        @SerializedName("order_items")
        private List<Item> orderItems = new ArrayList<>();
        /**
         * The element type is CatalogData.ExtraCharge, so these entries parse through that class's
         * mapping, not through ChargesApplied.
         */
        @Expose
        @SerializedName("extra_charges")
        private ArrayList<ExtraCharge> extraCharges = new ArrayList<>();
        @Expose
        @SerializedName("tax_applied")
        private ArrayList<TaxApplied> taxApplied = new ArrayList<>();

        public String getOrderId() {
            return orderId;
        }

        public int getOrderMode() {
            return orderMode;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public String getPaymentType() {
            return paymentType;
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

        public double getOriginalAmount() {
            return originalAmount;
        }

        public List<Item> getOrderItems() {
            return orderItems;
        }

        public ArrayList<ExtraCharge> getExtraCharges() {
            return extraCharges;
        }

        public ArrayList<TaxApplied> getTaxApplied() {
            return taxApplied;
        }
    }

    /**
     * A line of an order; lineCount and expanded are the state of its note on screen.
     */
    public static class Item {
        @Expose
        @SerializedName("item_id")
        private String itemId;
        @Expose
        @SerializedName("item_name")
        private String itemName;
        /**
         * itemQty and itemCost are stored as given. Nothing in this class multiplies one by the
         * other.
         */
        @Expose
        @SerializedName("item_qty")
        private int itemQty;
        @Expose
        @SerializedName("item_cost")
        private double itemCost;
        @Expose
        @SerializedName("item_note")
        private String itemNote;
        /**
         * recordId and logId are primitives, so each reads as 0 when its key is absent.
         */
        @Expose
        @SerializedName("record_id")
        private int recordId;
        @Expose
        @SerializedName("log_id")
        private int logId;
        /**
         * Unlike the lists in OrderDetails, this has no initializer. It is null when an item has
         * no "taxes" key, so check it before iterating.
         */
        @Expose
        @SerializedName("taxes")
        private ArrayList<Tax> taxes;
        private int lineCount;
        private boolean expanded;

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public int getItemQty() {
            return itemQty;
        }

        public double getItemCost() {
            return itemCost;
        }

        public String getItemNote() {
            return itemNote;
        }

        public int getRecordId() {
            return recordId;
        }

        public int getLogId() {
            return logId;
        }

        public ArrayList<Tax> getTaxes() {
            return taxes;
        }

        public int getLineCount() {
            return lineCount;
        }

        public void setLineCount(int lineCount) {
            this.lineCount = lineCount;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }

    /**
     * A tax on the bill: value is the rate in percent, amount what it adds.
     */
    public static class TaxApplied implements Parcelable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("value")
        private double value;
        @Expose
        @SerializedName("amount")
        private double amount;

        /**
         * Builds a tax line without parsing and does no arithmetic. For a 5 percent tax on a 200
         * subtotal, the caller passes value 5 and amount 10.
         */
        public TaxApplied(int id, String name, double value, double amount) {
            this.id = id;
            this.name = name;
            this.value = value;
            this.amount = amount;
        }

        /**
         * Reads id, name, value and amount in the same order writeToParcel writes them.
         */
        protected TaxApplied(Parcel in) {
            id = in.readInt();
            name = in.readString();
            value = in.readDouble();
            amount = in.readDouble();
        }

        public String getName() {
            return name;
        }

        public double getAmount() {
            return amount;
        }

        /**
         * Only amount has a setter, so it can be replaced after construction while id, name and
         * value stay fixed. For example, the same 5 percent rate on 240 instead of 200 changes the
         * amount from 10 to 12.
         */
        public void setAmount(double amount) {
            this.amount = amount;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeDouble(value);
            dest.writeDouble(amount);
        }

        @Override
        public int describeContents() {
            // 0 means none of the parcelled fields is a file descriptor.
            return 0;
        }

        /**
         * Android uses this static field to rebuild TaxApplied objects, and arrays of them, from a
         * parcel.
         */
        public static final Creator<TaxApplied> CREATOR = new Creator<TaxApplied>() {
            @Override
            public TaxApplied createFromParcel(Parcel in) {
                return new TaxApplied(in);
            }

            @Override
            public TaxApplied[] newArray(int size) {
                return new TaxApplied[size];
            }
        };
    }

    /**
     * An extra charge on the bill, with the same keys as the catalog's extra charges.
     */
    public static class ChargesApplied implements Parcelable {
        /**
         * This class has no getters. Its fields are set by the constructor, by Gson or by a
         * parcel.
         */
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("value")
        private double value;

        public ChargesApplied(int id, String name, double value) {
            this.id = id;
            this.name = name;
            this.value = value;
        }

        /**
         * Reads id, name and value in the order writeToParcel writes them. A new field must be
         * added to both methods at the same position.
         */
        protected ChargesApplied(Parcel in) {
            id = in.readInt();
            name = in.readString();
            value = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeDouble(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChargesApplied> CREATOR = new Creator<ChargesApplied>() {
            @Override
            public ChargesApplied createFromParcel(Parcel in) {
                return new ChargesApplied(in);
            }

            @Override
            public ChargesApplied[] newArray(int size) {
                return new ChargesApplied[size];
            }
        };
    }
}
