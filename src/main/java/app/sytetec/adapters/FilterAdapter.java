/*
 * Shows filter categories as single-choice rows, each with a name and a selection image. Selection
 * lives in the isSelected flags of the shared CategoryInfo objects, which the adapter writes
 * directly. A tap on a row's main layout goes from the view holder to onPairChanged, which finds
 * the row's adapter position, makes it the only selected entry, redraws and then tells the
 * FilterClickListener. The viewType field picks which name is shown and is passed back with each
 * click.
 */
package app.sytetec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.retrofit.model.FreshFilterModel;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PairActionListener {

    /**
     * The only view type. getItemViewType always returns it, so onCreateViewHolder reaches its
     * exception branch only if some other type is passed in.
     */
    private static final int MAIN_ITEM = 0;
    private HomeActivity homeActivity;
    private ArrayList<FreshFilterModel.CategoryInfo> categoryInfos = new ArrayList<>();
    /**
     * Must be the RecyclerView showing this adapter, because onPairChanged maps the tapped row
     * view to its position through it.
     */
    private RecyclerView recyclerView;
    private FilterClickListener callback;
    /**
     * 0 shows super-category names and any other value shows category names. The value is also
     * handed back in onCategoryClick.
     */
    private int viewType = 1;

    public FilterAdapter(HomeActivity homeActivity, int viewType, ArrayList<FreshFilterModel.CategoryInfo> categoryInfos, FilterClickListener callback, RecyclerView recyclerView) {
        this.homeActivity = homeActivity;
        this.categoryInfos = categoryInfos;
        this.viewType = viewType;
        this.callback = callback;
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces the list reference, name mode and RecyclerView together and redraws every row. The
     * list is not copied, so later selection changes write into the caller's objects.
     */
    public void updateData(int viewType, ArrayList<FreshFilterModel.CategoryInfo> categoryInfos, RecyclerView recyclerView){
        this.categoryInfos = categoryInfos;
        this.viewType = viewType;
        this.recyclerView = recyclerView;
        notifyDataSetChanged();
    }

    /** No row stays selected. */
    public void clearSelection() {
        // A null list is skipped, but the adapter still redraws.
        if (categoryInfos != null) {
            for (FreshFilterModel.CategoryInfo info : categoryInfos) {
                info.isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MAIN_ITEM:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.filter_layout_item, parent, false);
                return new FilterViewHolder(view, this);
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {

        try {
            if (holderNew instanceof FilterViewHolder) {
                FilterViewHolder holder = ((FilterViewHolder) holderNew);

                if (viewType == 0) {
                    holder.nameText.setText(categoryInfos.get(position).getSuperCategoryName());
                } else {
                    holder.nameText.setText(categoryInfos.get(position).getCategoryName());
                }

                // The image is set from the stored flag on every bind, so a recycled holder never
                // keeps the previous row's image.
                if(categoryInfos.get(position).isSelected){
                    holder.selectedImage.setBackgroundResource(R.drawable.ic_icon_filter_selected);
                } else {
                    holder.selectedImage.setBackgroundResource(R.drawable.ic_icon_filter_box);
                }
            }
        } catch (Exception e) {
            // A failure, such as a position past the list end, is only logged and leaves the row
            // partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return MAIN_ITEM;
    }

    @Override
    public int getItemCount() {
        return categoryInfos == null ? 0 : categoryInfos.size();
    }

    public interface FilterClickListener {
        void onCategoryClick(int position, int viewType);
    }

    @Override
    public void onPairChanged(View view, View itemView) {
        // The position is read from the row view at tap time rather than saved at bind time.
        // NO_POSITION, as for a row being removed, ignores the tap.
        int position = recyclerView.getChildAdapterPosition(itemView);
        if (position != RecyclerView.NO_POSITION) {
            switch (view.getId()) {
                case R.id.item_main_layout:

                    // Keeps exactly one entry selected. With three items and a tap on position 1,
                    // the flags become false, true, false.
                    for (int i=0; i<categoryInfos.size(); i++){
                        if(i==position){
                            categoryInfos.get(i).isSelected = true;
                        } else {
                            categoryInfos.get(i).isSelected = false;
                        }
                    }
                    notifyDataSetChanged();
                    // Called after the redraw is queued, so the listener sees the flags already
                    // updated.
                    callback.onCategoryClick(position, viewType);
                    break;

            }
        }
    }
    @Override
    public void onPairChanged(View view, View view1, boolean b) {}


    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView selectedImage;
        public RelativeLayout mainLayout;

        /**
         * The click sends the main layout as the first view so onPairChanged can switch on its id,
         * and the row's root view so the position can be found.
         */
        public FilterViewHolder(View v, final PairActionListener listener) {
            super(v);
            nameText = v.findViewById(R.id.item_name);
            selectedImage = v.findViewById(R.id.selected_item);
            mainLayout = v.findViewById(R.id.item_main_layout);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPairChanged(mainLayout, itemView);
                }
            });
        }
    }
}
