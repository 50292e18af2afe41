/*
 * Shows a read-only list of extra charges, each row giving the charge name and its value prefixed
 * with the currency symbol. The RecyclerView drives it through getItemCount, onCreateViewHolder
 * and onBindViewHolder, and each row's views are cached once in ExtraChargeViewHolder.
 */
package app.sytetec.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.activity.AddOrderActivity;
import app.sytetec.circle.models.CatalogData.ExtraCharge;
import app.sytetec.utils.AppLogger;

import java.util.ArrayList;

public class ExtraChargesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor keeps the caller's list reference rather than a copy, so later changes the
     * caller makes are seen once the RecyclerView rebinds.
     */
    private ArrayList<ExtraCharge> extraChargesList;
    private Context context;

    public ExtraChargesAdapter(Context context, ArrayList<ExtraCharge> extraChargesList) {
        this.context = context;
        this.extraChargesList = extraChargesList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_item_extra_charges, parent, false);

        return new ExtraChargeViewHolder(view);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ExtraChargeViewHolder extraChargeViewHolder = (ExtraChargeViewHolder) holder;

        ExtraCharge extraCharge = extraChargesList.get(position);

        // Set on every bind so that a recycled row is shown whatever visibility it had before.
        extraChargeViewHolder.llRoot.setVisibility(View.VISIBLE);
        extraChargeViewHolder.tvChargeName.setText(extraCharge.getName());
        // The amount text comes from AddOrderActivity.amountFormat2 with the currency_symbol
        // string placed in front of it.
        extraChargeViewHolder.etCharge.setText(context.getString(R.string.currency_symbol) + AddOrderActivity.amountFormat2.format(extraCharge.getValue()));
        // Together with the next three calls this makes the EditText display-only: it takes no
        // input or focus, and with no background or padding it looks like a plain label.
        extraChargeViewHolder.etCharge.setEnabled(false);
        extraChargeViewHolder.etCharge.setFocusable(false);
        extraChargeViewHolder.etCharge.setBackground(null);
        extraChargeViewHolder.etCharge.setPadding(0,0,0,0);
    }


    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so this log line appears many times for each layout pass.
        AppLogger.logInfo("extra charge list size", "==" + extraChargesList.size());
        return extraChargesList.size();

    }

    /**
     * Looks up the three row views once per inflated row so that binding does not search the view
     * tree again.
     */
    class ExtraChargeViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRoot;
        private TextView tvChargeName;
        private EditText etCharge;

        public ExtraChargeViewHolder(View view) {
            super(view);

            llRoot = view.findViewById(R.id.llRoot);
            tvChargeName = view.findViewById(R.id.tvChargeName);
            etCharge = view.findViewById(R.id.etCharge);

        }
    }
}
