/*
 * Holds the models Gson fills from the catalog reply: a response wraps Data, which holds the
 * category tree and the order-level extra charges. Category, Item and Tax are Parcelable, so they
 * can be passed between screens in intents. Each one writes and reads its fields in one fixed
 * order. Item also carries quantity and parent, which are set on the device and kept in the
 * parcel. ExtraCharge is not Parcelable, and its value can be changed after it is parsed.
 */
package app.sytetec.circle.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The business's catalog (/api/category/catalog): categories with their items and sub-categories,
 * and the extra charges an order can carry.
 */
public class CatalogData {

    /**
     * Top-level wrapper; the whole catalog sits under "data".
     */
    public static class CatalogResponse {
        @Expose
        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        @Expose
        @SerializedName("categories")
        private ArrayList<Category> categories;
        /**
         * Starts as an empty list, so a reply without "extra_charges" leaves it empty, not null.
         * categories has no such default.
         */
        @Expose
        @SerializedName("extra_charges")
        private List<ExtraCharge> extraCharges = new ArrayList<>();

        public ArrayList<Category> getCategories() {
            return categories;
        }

        public List<ExtraCharge> getExtraCharges() {
            return extraCharges;
        }
    }

    /**
     * A category holds its own items and nested child categories, which form a tree of any depth.
     */
    public static class Category implements Parcelable {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("items")
        private List<Item> items = new ArrayList<>();
        @Expose
        @SerializedName("child")
        private List<Category> child = new ArrayList<>();

        public Category() {
        }

        /**
         * Fields are read in the same order writeToParcel writes them: name, items, child.
         * Changing one order without the other mixes up the fields.
         */
        protected Category(Parcel in) {
            name = in.readString();
            items = in.createTypedArrayList(Item.CREATOR);
            // Children are rebuilt through Category.CREATOR, which recurses down the tree.
            child = in.createTypedArrayList(Category.CREATOR);
        }

        public String getName() {
            return name;
        }

        public List<Item> getItems() {
            return items;
        }

        public List<Category> getChild() {
            return child;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeTypedList(items);
            dest.writeTypedList(child);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel in) {
                return new Category(in);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };
    }

    /**
     * A catalog item. quantity (how many are in the cart) and parent (the sub-category name shown
     * above the item) are screen state, not sent by the server.
     */
    public static class Item implements Parcelable {
        /**
         * The first of the server fields; quantity and parent follow in the parcel after tax.
         */
        @Expose
        @SerializedName("item_id")
        private long itemId;
        @Expose
        @SerializedName("item_name")
        private String itemName;
        @Expose
        @SerializedName("price")
        private double price;
        @Expose
        @SerializedName("is_veg")
        private int isVeg;
        @Expose
        @SerializedName("tax")
        private ArrayList<Tax> tax = new ArrayList<>();
        /**
         * Starts at 0 for an item not yet in the cart.
         */
        private int quantity;
        private String parent = "";

        public Item() {
        }

        /**
         * Reads in writeToParcel's order: id, name, price, veg flag, taxes, quantity, parent.
         */
        protected Item(Parcel in) {
            itemId = in.readLong();
            itemName = in.readString();
            price = in.readDouble();
            isVeg = in.readInt();
            tax = in.createTypedArrayList(Tax.CREATOR);
            quantity = in.readInt();
            parent = in.readString();
        }

        public long getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public double getPrice() {
            return price;
        }

        public int getIsVeg() {
            return isVeg;
        }

        public ArrayList<Tax> getTax() {
            return tax;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getParent() {
            return parent;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(itemId);
            dest.writeString(itemName);
            dest.writeDouble(price);
            dest.writeInt(isVeg);
            dest.writeTypedList(tax);
            dest.writeInt(quantity);
            dest.writeString(parent);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

    /**
     * A tax on an item: value is its rate in percent.
     */
    public static class Tax implements Parcelable {
        /**
         * OrderSummaryActivity merges taxes across items by this id, so items that share an id add
         * up into one tax line.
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

        /**
         * The only constructor, so a Tax comes either from Gson or from a parcel.
         */
        protected Tax(Parcel in) {
            id = in.readInt();
            name = in.readString();
            value = in.readDouble();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getValue() {
            return value;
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

        public static final Creator<Tax> CREATOR = new Creator<Tax>() {
            @Override
            public Tax createFromParcel(Parcel in) {
                return new Tax(in);
            }

            @Override
            public Tax[] newArray(int size) {
                return new Tax[size];
            }
        };
    }

    /**
     * A charge added to an order (packing, delivery...); neglectMode lists the order modes it does
     * not apply to.
     */
    public static class ExtraCharge {
        /**
         * Items in neglectMode are compared with the order's mode. OrderSummaryActivity treats a
         * null list as a charge that applies in every mode.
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
        @Expose
        @SerializedName("neglect_mode")
        private List<Integer> neglectMode;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getValue() {
            return value;
        }

        /**
         * Lets the charge be changed after parsing; the bill recomputes from whatever value it
         * holds.
         */
        public void setValue(double value) {
            this.value = value;
        }

        public List<Integer> getNeglectMode() {
            return neglectMode;
        }
    }
}
