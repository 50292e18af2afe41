/*
 * Fills one RecyclerView row per invoice with its id, order count, formatted amount and start and
 * end dates. Each inflated row gets a data binding object once in its holder, and onBindViewHolder
 * writes the invoice at that position into it.
 */
package app.sytetec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.R;
import app.sytetec.databinding.OrderItemBinding;
import app.sytetec.retrofit.model.MenuInvoiceResponse;
import app.sytetec.utils.AppUtils;

import java.util.ArrayList;

/**
 * Shows one row of item_menu_invoice_layout for each invoice in the list passed to the constructor.
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {
    private static final String TAG = "r";
    private ArrayList<MenuInvoiceResponse.Invoice> arrayList = new ArrayList<>();

    /**
     * The list is stored by reference, not copied, so it replaces the empty list from the field
     * initializer. Passing null makes getItemCount throw on its first call.
     */
    public InvoiceAdapter(ArrayList<MenuInvoiceResponse.Invoice> strings) {
        arrayList = strings;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_invoice_layout, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        MenuInvoiceResponse.Invoice invoice = arrayList.get(position);
        android.content.Context context = holder.itemView.getContext();
        holder.binding.orderId.setText(context.getString(R.string.menu_invoice_id, invoice.invoiceId));
        holder.binding.orderCount.setText(context.getString(R.string.menu_invoice_orders, invoice.orderCount));
        // The amount goes through AppUtils.getMoneyFormat first, and the resulting text is
        // inserted into the rupees format string.
        holder.binding.orderAmount.setText(context.getString(R.string.rupees_value_format_without_space, AppUtils.getMoneyFormat().format(invoice.amount)));
        holder.binding.startDate.setText(invoice.startDate);
        holder.binding.endDate.setText(invoice.endDate);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class InvoiceViewHolder extends RecyclerView.ViewHolder {
        private OrderItemBinding binding;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
            // Binding happens once per inflated view, and onBindViewHolder reuses it for every
            // later row shown in that view.
            binding = (OrderItemBinding) android.databinding.DataBindingUtil.bind(itemView);
        }
    }
}
