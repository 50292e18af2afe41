/*
 * Shows a checkable list of name-and-address entries and keeps each row's checked state in the
 * flag field of the DeleteArray items themselves, so the list doubles as the selection model.
 * selectAll and clearSelection rewrite every flag and redraw, and isAllSelected reads the flags
 * back. A row tap flips one flag, reports the position to the OnSelectionChangedListener and then
 * redraws. The list is held by reference, so flags set here are visible to whoever passed the list
 * in.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.models.DeleteArray;

import java.util.ArrayList;

public class CancelSelectionAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private ArrayList<DeleteArray> deleteResponses;
    private OnSelectionChangedListener callback;

    public CancelSelectionAdapter(Activity activity, ArrayList<DeleteArray> deleteResponses, OnSelectionChangedListener listener) {
        this.activity = activity;
        this.deleteResponses = deleteResponses;
        this.callback = listener;
    }

    /**
     * Marks every entry and redraws all rows; unlike a row tap, this makes no listener call. It
     * needs a non-null list.
     */
    public void selectAll() {
        for (int i = 0; i < deleteResponses.size(); i++) {
            deleteResponses.get(i).flag = true;
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (int i = 0; i < deleteResponses.size(); i++) {
            deleteResponses.get(i).flag = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first unchecked entry; an empty list returns true, because no entry fails the
     * check.
     */
    public boolean isAllSelected() {
        for (int i = 0; i < deleteResponses.size(); i++) {
            if (!deleteResponses.get(i).flag) {
                return false;
            }
        }
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCancelViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCancelViewHolder((CancelSelectionViewHolder) holder, position);
    }

    public CancelSelectionViewHolder createCancelViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cancel_selection, parent, false);
        return new CancelSelectionViewHolder(v);
    }

    public void bindCancelViewHolder(CancelSelectionViewHolder orderViewHolder, final int position) {
        try {

            // The name line collapses when the name is null or empty. The address is shown in
            // every case, and a null address prints as the text null because of the string
            // concatenation.
            if (!TextUtils.isEmpty(deleteResponses.get(position).name)) {
                orderViewHolder.nameText.setVisibility(View.VISIBLE);
                orderViewHolder.nameText.setText("" + deleteResponses.get(position).name);
            } else {
                orderViewHolder.nameText.setVisibility(View.GONE);
            }

            orderViewHolder.addressText.setText("" + deleteResponses.get(position).address);

            if (deleteResponses.get(position).flag) {
                orderViewHolder.dotImage.setBackgroundResource(R.mipmap.check_box);
            } else {
                orderViewHolder.dotImage.setBackgroundResource(R.mipmap.uncheck_box);
            }

            // The position is stored on the view and read back when tapped, so the toggled entry
            // is the one this row was last bound to.
            orderViewHolder.mainLayout.setTag(position);
            orderViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (deleteResponses.get(pos).flag) {
                        deleteResponses.get(pos).flag = false;
                    } else {
                        deleteResponses.get(pos).flag = true;
                    }
                    // The listener is called after the flag has already flipped and before the
                    // rows are redrawn.
                    callback.onSelectionChanged(pos);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (deleteResponses != null && deleteResponses.size() != 0) {
            return deleteResponses.size();
        } else {
            return 0;
        }
    }


    static class CancelSelectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView addressText;
        public android.widget.LinearLayout mainLayout;
        public final ImageView dotImage;

        public CancelSelectionViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.name);
            addressText = (TextView) v.findViewById(R.id.address);
            dotImage = (ImageView) v.findViewById(R.id.dot);
            mainLayout = (LinearLayout) v.findViewById(R.id.main_layout);
        }
    }

    public interface OnSelectionChangedListener {
        public void onSelectionChanged(int position);
    }

}
