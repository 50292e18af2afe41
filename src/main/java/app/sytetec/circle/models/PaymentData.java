/*
 * Parcelable snapshot of a payment total: tax, original amount, the discount as amount, percent
 * and total, and the final amount, along with applied taxes, line items and extra charges. The
 * constructor stores every value exactly as passed and nothing is calculated here, so the caller
 * must keep the amounts consistent with each other. writeToParcel and the Parcel constructor must
 * use the same order: six doubles, then the tax list, the line-item list and the extra-charge
 * list.
 */
package app.sytetec.circle.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.sytetec.circle.models.OrderSummaryData.ChargesApplied;
import app.sytetec.circle.models.OrderSummaryData.TaxApplied;

import java.util.ArrayList;

public class PaymentData implements Parcelable{

    /**
     * Both amounts default to 0 and are only set by the constructors.
     */
    private double taxAmount = 0;
    private double originalAmount = 0;

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getOriginalAmount() {
        return originalAmount;
    }

    public double getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public double getFinalAmount() {
        return finalAmount;
    }

    private double totalDiscountAmount = 0;
    private double discountAmount = 0;
    private double discountPercent = 0;
    private double finalAmount = 0;

    private ArrayList<TaxApplied> taxArrayList = new ArrayList<>();
    private ArrayList<ChargeData> chargeDataArrayList = new ArrayList<>();

    public ArrayList<TaxApplied> getTaxArrayList() {
        return taxArrayList;
    }

    /**
     * Keeps the passed lists themselves rather than copies; extraCharges is the eighth argument
     * even though it is written to the parcel last.
     */
    public PaymentData(double taxAmount, double originalAmount, double totalDiscountAmount, double discountAmount,
                       double discountPercent, double finalAmount, ArrayList<TaxApplied> taxArrayList,
                       ArrayList<ChargesApplied> extraCharges, ArrayList<ChargeData> chargeDataArrayList) {
        this.taxAmount = taxAmount;
        this.originalAmount = originalAmount;
        this.totalDiscountAmount = totalDiscountAmount;
        this.discountAmount = discountAmount;
        this.discountPercent = discountPercent;
        this.finalAmount = finalAmount;
        this.taxArrayList = taxArrayList;
        this.extraCharges = extraCharges;
        this.chargeDataArrayList = chargeDataArrayList;
    }

    /**
     * The three lists are read in writeToParcel order: taxes, line items, then extra charges.
     */
    protected PaymentData(Parcel in) {
        taxAmount = in.readDouble();
        originalAmount = in.readDouble();
        totalDiscountAmount = in.readDouble();
        discountAmount = in.readDouble();
        discountPercent = in.readDouble();
        finalAmount = in.readDouble();
        taxArrayList = in.createTypedArrayList(TaxApplied.CREATOR);
        chargeDataArrayList = in.createTypedArrayList(ChargeData.CREATOR);
        extraCharges = in.createTypedArrayList(ChargesApplied.CREATOR);
    }

    /**
     * Although declared below the constructors, this initializer runs before any constructor body,
     * so the constructors' assignments replace it.
     */
    private ArrayList<ChargesApplied> extraCharges = new ArrayList<>();

    public ArrayList<ChargeData> getChargeDataArrayList() {
        return chargeDataArrayList;
    }

    public ArrayList<ChargesApplied> getExtraCharges() {
        return extraCharges;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(taxAmount);
        dest.writeDouble(originalAmount);
        dest.writeDouble(totalDiscountAmount);
        dest.writeDouble(discountAmount);
        dest.writeDouble(discountPercent);
        dest.writeDouble(finalAmount);
        // Each element is written through its own writeToParcel, so the element types must keep
        // their read and write orders in step as well.
        dest.writeTypedList(taxArrayList);
        dest.writeTypedList(chargeDataArrayList);
        dest.writeTypedList(extraCharges);
    }

    public static final Creator<PaymentData> CREATOR = new Creator<PaymentData>() {
        @Override
        public PaymentData createFromParcel(Parcel in) {
            return new PaymentData(in);
        }

        @Override
        public PaymentData[] newArray(int size) {
            return new PaymentData[size];
        }
    };
}
