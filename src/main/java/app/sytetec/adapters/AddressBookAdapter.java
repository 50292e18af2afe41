/*
 * Shows a list of saved contacts as address rows in a RecyclerView, each with optional street and
 * tag lines, a phone number, an address, and a radio image that marks the contact HomeActivity's
 * getSavedContact returns. The list is held by reference and can be swapped through
 * setSavedContacts, which redraws every row. Taps are not handled here. Each row reports its bound
 * position and an action code to the AddressActionListener given at construction: 1 for a tap on
 * the row, and 3 for a tap on the delete image or a long press on the row.
 */
package app.sytetec.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.retrofit.model.SavedContact;

import java.util.List;

public class AddressBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private List<SavedContact> savedContacts;
    private HomeActivity homeActivity;
    private AddressActionListener callback;

    /**
     * The only view type. getItemViewType returns it for every position, so every row uses the
     * layout_addressbook holder.
     */
    private static final int MAIN_ITEM = 0;

    /**
     * Replaces the list reference and rebinds all rows. Passing null is allowed, because
     * getItemCount then reports zero rows.
     */
    public void setSavedContacts(List<SavedContact> savedContacts)
    {
        this.savedContacts = savedContacts;
        notifyDataSetChanged();
    }

    public interface AddressActionListener {
        void onAddressAction(int position, int type);
    }

    public AddressBookAdapter(HomeActivity homeActivity, List<SavedContact> savedContacts, AddressActionListener callback) {
        this.homeActivity = homeActivity;
        this.savedContacts = savedContacts;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case MAIN_ITEM:
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_addressbook, parent, false);
                return new AddressViewHolder(itemview);
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        try {
            if (holder instanceof AddressViewHolder) {
                try {
                    AddressViewHolder viewHolder = (AddressViewHolder) holder;
                    // The click listeners below read the position back from these tags when
                    // clicked, so each click reports the position from the holder's latest bind.
                    viewHolder.mainLayout.setTag(position);
                    viewHolder.deleteImage.setTag(position);

                    // An empty or null street address hides its line (GONE), so the row collapses
                    // instead of leaving a blank gap. The other branch must set VISIBLE again,
                    // because a recycled holder keeps the visibility left by its previous row.
                    if (!TextUtils.isEmpty(savedContacts.get(position).getStreetAddress())) {
                        viewHolder.streetAddress.setVisibility(View.VISIBLE);
                        viewHolder.streetAddress.setText("" + savedContacts.get(position).getStreetAddress());
                    } else {
                        viewHolder.streetAddress.setVisibility(View.GONE);
                    }

                    // The tag name and its divider are shown or hidden together.
                    if (!TextUtils.isEmpty(savedContacts.get(position).getTagName())) {
                        viewHolder.name.setVisibility(View.VISIBLE);
                        viewHolder.divider.setVisibility(View.VISIBLE);
                        viewHolder.name.setText("" + savedContacts.get(position).getTagName());
                    } else {
                        viewHolder.name.setVisibility(View.GONE);
                        viewHolder.divider.setVisibility(View.GONE);
                    }

                    viewHolder.phone.setText("" + savedContacts.get(position).getMobile());

                    // The radio shows as selected only when HomeActivity has a saved contact whose
                    // contactId equals this row's. The null check keeps equals from being called
                    // on a missing selection.
                    if (homeActivity.getSavedContact() != null &&
                            homeActivity.getSavedContact().getContactId().equals(savedContacts.get(position).getContactId())) {
                        viewHolder.selectedRadio.setBackgroundResource(R.mipmap.radio_selected);
                    } else {
                        viewHolder.selectedRadio.setBackgroundResource(R.mipmap.radio_unselected);
                    }

                    viewHolder.address.setText(savedContacts.get(position).getAddress());

                    viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = (int) view.getTag();
                            callback.onAddressAction(position, 1);
                        }
                    });

                    // A delete-image tap and a long press on the row both send code 3, so the
                    // listener cannot tell them apart.
                    viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = (int) view.getTag();
                            callback.onAddressAction(position, 3);
                        }
                    });

                    viewHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            int position = (int) view.getTag();
                            callback.onAddressAction(position, 3);
                            // Returning true consumes the long press, so the row's ordinary click
                            // listener does not also fire.
                            return true;
                        }
                    });
                } catch (Exception e) {
                    // A failure while binding one row is printed and swallowed. That row may be
                    // left partly bound, and the list keeps running.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        if (savedContacts == null || savedContacts.size() == 0)
            return 0;
        return savedContacts.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return MAIN_ITEM;
    }

    /**
     * Holds the views of one layout_addressbook row. They are looked up once when the holder is
     * created, so binding does no view searches.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView streetAddress;
        public final TextView name;
        public final TextView phone;
        public final TextView address;
        public final ImageView selectedRadio;
        public final ImageView deleteImage;
        public RelativeLayout mainLayout;
        public final View divider;

        public AddressViewHolder(View itemView)
        {
            super(itemView);
            streetAddress = (TextView) itemView.findViewById(R.id.street_address);
            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone_number);
            address = (TextView) itemView.findViewById(R.id.address);
            selectedRadio = (ImageView) itemView.findViewById(R.id.select_radio_btn);
            deleteImage = (ImageView) itemView.findViewById(R.id.delete_address_image);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
