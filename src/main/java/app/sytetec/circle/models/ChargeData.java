/*
 * Parcelable line item for a charge, holding a note, unit cost, name, id, quantity, optional
 * record and log ids, and taxes. Each constructor sets a different subset of fields, and the rest
 * keep their field defaults: name "Item", id "0", quantity 1, both ids -1 and an empty tax list.
 * writeToParcel and the Parcel constructor must keep the same field order, or values are read back
 * into the wrong fields.
 */
package app.sytetec.circle.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.sytetec.circle.models.CatalogData.Tax;

import java.util.ArrayList;

public class ChargeData implements Parcelable {

    private String item_note = "";
    private double item_cost;
    private String item_name = "Item";
    private String item_id = "0";
    private int item_qty = 1;
    /**
     * -1 is the default for both ids, kept by every constructor that does not take them.
     */
    private int record_id = -1;
    private int log_id = -1;

    /**
     * Starts empty, but the first constructor sets it to null; writeTypedList and
     * createTypedArrayList carry null through a parcel as null, so readers must check for it.
     */
    private ArrayList<Tax> taxes = new ArrayList<>();

    public int getRecord_id() {
        return record_id;
    }

    public String getItem_note() {
        return item_note;
    }

    public double getItem_cost() {
        return item_cost;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_id() {
        return item_id;
    }

    public int getItem_qty() {
        return item_qty;
    }

    public void setItem_qty(int item_qty) {
        this.item_qty = item_qty;
    }

    public ArrayList<Tax> getTaxes() {
        return taxes;
    }

    /**
     * Builds an ad hoc charge with the generic name "Item", id "0" and taxes set to null rather
     * than an empty list.
     */
    public ChargeData(String item_note, double item_cost, int item_qty) {
        this.item_note = item_note;
        this.item_cost = item_cost;
        this.item_name = "Item";
        this.item_id = "0";
        this.item_qty = item_qty;
        this.taxes = null;
    }

    /**
     * record_id and log_id stay -1 and taxes stays an empty list.
     */
    public ChargeData(String item_note, double item_cost, String item_name, String item_id, int item_qty) {
        this.item_note = item_note;
        this.item_cost = item_cost;
        this.item_name = item_name;
        this.item_id = item_id;
        this.item_qty = item_qty;
    }

    public ChargeData(String item_note, double item_cost, String item_name, String item_id, int item_qty, int record_id) {
        this.item_note = item_note;
        this.item_cost = item_cost;
        this.item_name = item_name;
        this.item_id = item_id;
        this.item_qty = item_qty;
        this.record_id = record_id;
    }

    /**
     * Stores the caller's tax list itself, so the caller's later changes show up here.
     */
    public ChargeData(String item_note, double item_cost, String item_name, String item_id, int item_qty, ArrayList<Tax> taxes) {
        this.item_note = item_note;
        this.item_cost = item_cost;
        this.item_name = item_name;
        this.item_id = item_id;
        this.item_qty = item_qty;
        this.taxes = taxes;
    }

    /**
     * The only constructor that sets log_id.
     */
    public ChargeData(String item_note, double item_cost, String item_name, String item_id, int item_qty, int record_id,
                      int log_id, ArrayList<Tax> taxes) {
        this.item_note = item_note;
        this.item_cost = item_cost;
        this.item_name = item_name;
        this.item_id = item_id;
        this.item_qty = item_qty;
        this.record_id = record_id;
        this.log_id= log_id;
        this.taxes = taxes;
    }

    public void setTaxes(ArrayList<Tax> taxes) {
        this.taxes = taxes;
    }

    /**
     * Reads in exactly the order writeToParcel writes, with taxes between quantity and record_id;
     * moving a read here without moving the write shifts every later field.
     */
    protected ChargeData(Parcel in) {
        item_note = in.readString();
        item_cost = in.readDouble();
        item_name = in.readString();
        item_id = in.readString();
        item_qty = in.readInt();
        taxes = in.createTypedArrayList(Tax.CREATOR);
        record_id = in.readInt();
        log_id= in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(item_note);
        dest.writeDouble(item_cost);
        dest.writeString(item_name);
        dest.writeString(item_id);
        dest.writeInt(item_qty);
        // A null list is written as a length of -1, which the reading side turns back into null.
        dest.writeTypedList(taxes);
        dest.writeInt(record_id);
        dest.writeInt(log_id);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<ChargeData> CREATOR = new Creator<ChargeData>() {
        @Override
        public ChargeData createFromParcel(Parcel in) {
            return new ChargeData(in);
        }

        @Override
        public ChargeData[] newArray(int size) {
            return new ChargeData[size];
        }
    };
}
