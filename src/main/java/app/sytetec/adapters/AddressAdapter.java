/*
 * Lists addresses as one row each, showing the name on one line and the address below it. Tapping
 * a row reads the position saved in that row's tag at bind time and passes it to
 * AddressClickListener.onAddressSelected, then rebinds every row. The list is held by reference
 * from the constructor and may be null, which shows no rows.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.models.UserInfoModel;
import app.sytetec.utils.TypefaceCache;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<UserInfoModel.Datum> arrayList;
    private Activity activity;
    private AddressClickListener callback;

    public AddressAdapter(Activity activity, ArrayList<UserInfoModel.Datum> arrayList, AddressClickListener callback) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_add_address, parent, false);

        return new AddressViewHolder(itemLayoutView, activity);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Exceptions while binding, including a holder of another type failing the cast, are
        // printed and leave the row as it was.
        try {
            final UserInfoModel.Datum info = arrayList.get(position);
            ((AddressViewHolder) holder).addressText.setText(info.getName()+"\n"+info.getAddress());
            ((AddressViewHolder) holder).container.setTag(position);

            ((AddressViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int position = (int) view.getTag();
                        callback.onAddressSelected(position);
                        // Runs after the callback, so rows are redrawn from the list as it stands
                        // once the callback has returned.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    public interface AddressClickListener{
        void onAddressSelected(int selectedPosition);
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView addressText;

        public AddressViewHolder(final View view, final Context context) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.relative);
            addressText = (TextView) view.findViewById(R.id.address_view);
            // The typeface is set once when the holder is created rather than on every bind.
            addressText.setTypeface(TypefaceCache.getMavenRegular(context));
        }
    }
}
