/*
 * Shows customer addresses as a single-choice list with one checkbox per row. lastCheckedPos
 * decides which row is checked. An address's selected flag seeds that position when the row is
 * bound and is then cleared. Tapping a row or its checkbox moves the check, redraws all rows and
 * passes the address to the listener.
 */
package app.sytetec.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.models.CustomerListData.Address;
import app.sytetec.utils.AppLogger;

import java.util.ArrayList;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The initial empty list is replaced by the constructor's list, which the adapter uses by
     * reference, so the caller must notify after changing it.
     */
    private ArrayList<Address> addressList = new ArrayList<>();
    private LayoutInflater inflater;
    private OnAddressSelectedListener mOnAddressSelectedListener;
    /**
     * -1 means no row is checked.
     */
    private int lastCheckedPos = -1;

    public AddressListAdapter(Context context, ArrayList<Address> addressList) {
        inflater = LayoutInflater.from(context);
        this.addressList = addressList;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.mOnAddressSelectedListener = onAddressSelectedListener;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(Address address);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.circle_item_address, parent, false);
        AddressViewHolder addressViewHolder = new AddressViewHolder(view);
        return addressViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
        final Address address = addressList.get(position);
        // Joins house number, address and landmark with ", ". A null field appears as the text
        // "null".
        addressViewHolder.tvAddress.setText(address.getHouseNo() + ", " + address.getAddress() + ", " + address.getLandmark());

        // The selected flag is used once: its row becomes the checked position and the flag is
        // cleared, so later rebinds keep the user's choice. For example, a selected third item
        // sets lastCheckedPos to 2.
        if (address.isSelected()) {
            lastCheckedPos = addressViewHolder.getAdapterPosition();
            address.setSelected(false);
        }

        // Set on every bind because a recycled holder keeps the checkbox state of its previous
        // row.
        if (position == lastCheckedPos) {
            addressViewHolder.cbSelectAddress.setChecked(true);
        } else {
            addressViewHolder.cbSelectAddress.setChecked(false);
        }

        addressViewHolder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the row is forwarded to the checkbox, so both go through one
                // path.
                addressViewHolder.cbSelectAddress.performClick();
            }
        });

        addressViewHolder.cbSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, the checkbox still toggles on its own but lastCheckedPos is
                // unchanged, so the next rebind restores the old check.
                if (mOnAddressSelectedListener != null) {
                    lastCheckedPos = addressViewHolder.getAdapterPosition();
                    // A full redraw is needed so the previously checked row unchecks.
                    notifyDataSetChanged();
                    mOnAddressSelectedListener.onAddressSelected(address);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs the size each time the list asks for the count.
        AppLogger.logInfo("addressList size", "==" + addressList.size());
        return addressList.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private TextView tvAddress;
        private CheckBox cbSelectAddress;

        public AddressViewHolder(View itemView) {
            super(itemView);
            llRoot = (LinearLayout) itemView.findViewById(R.id.llRoot);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            cbSelectAddress = (CheckBox) itemView.findViewById(R.id.cbSelectAddress);
        }
    }
}
