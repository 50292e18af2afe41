/*
 * Gson model of the invoice list answer, with the CommonResponse outcome fields. invoices starts
 * empty and stays empty when the key is absent. Invoice fields are public primitives and strings,
 * so an absent number reads 0.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of menu_invoice: the restaurant's invoices, one per billing period.
 */
public class MenuInvoiceResponse extends CommonResponse {

    @SerializedName("invoices")
    @Expose
    private ArrayList<Invoice> invoices = new ArrayList<>();

    public ArrayList<Invoice> getInvoices() {
        return invoices;
    }

    public static class Invoice {
        @SerializedName("invoice_id")
        @Expose
        public int invoiceId;

        @SerializedName("order_count")
        @Expose
        public int orderCount;

        @SerializedName("amount")
        @Expose
        public double amount;

        /**
         * Start and end dates stay as the server's strings; nothing in this class parses them.
         */
        @SerializedName("start_date")
        @Expose
        public String startDate;

        @SerializedName("end_date")
        @Expose
        public String endDate;
    }
}
