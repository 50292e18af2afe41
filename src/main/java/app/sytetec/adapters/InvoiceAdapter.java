package app.sytetec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.R;

import java.util.ArrayList;

/**
 * Shows one row of item_menu_invoice_layout for each string in the list passed to the constructor.
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {
    private static final String TAG = "r";
    private ArrayList<String> arrayList = new ArrayList<>();

    /**
     * Keeps the caller's list rather than a copy, so its current size drives getItemCount.
     */
    public InvoiceAdapter(ArrayList<String> strings) {
        arrayList = strings;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_invoice_layout, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class InvoiceViewHolder extends RecyclerView.ViewHolder {
        public InvoiceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
