/*
 * Shows a list of BusinessToolResponse.Datum rows in a RecyclerView. Each row has a name, an icon
 * loaded through Picasso, a bulleted list of detail lines and a button styled by the item's
 * getIsInterested value. The view holder sends every tap to the adapter's onPairChanged along with
 * the row view. The adapter looks up that row's adapter position through the RecyclerView given to
 * the constructor and calls ButtonClickListener. The context comes from onCreateViewHolder, which
 * RecyclerView always runs before binding a holder, and both binding and populateDetails depend on
 * it.
 */
package app.sytetec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.databinding.ProgressBaseBinding;
import app.sytetec.models.BusinessToolResponse;
import app.sytetec.utils.ExtraPaddingSpan;
import app.sytetec.utils.TypefaceCache;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BusinessToolAdapter extends RecyclerView.Adapter<BusinessToolAdapter.BusinessToolViewHolder>  implements PairActionListener{
    private static final String TAG="b";

    /**
     * Replaced as a whole by the constructor and by setItems, and may be null, which getItemCount
     * treats as an empty list.
     */
    private ArrayList<BusinessToolResponse.Datum> items=new ArrayList<>();
    /**
     * Set from the parent view in onCreateViewHolder and used afterwards for resources, typefaces,
     * Picasso and creating views.
     */
    private Context context;
    private ButtonClickListener buttonClick;
    private ExtraPaddingSpan spanTextView;
    /**
     * Used only to turn a tapped row view back into its current adapter position.
     */
    private RecyclerView recyclerView;

    public BusinessToolAdapter(ArrayList<BusinessToolResponse.Datum> items, ButtonClickListener buttonClick,RecyclerView recyclerView) {
        this.items = items;
        this.buttonClick=buttonClick;
        this.recyclerView=recyclerView;
    }

    /**
     * Swaps the list reference and redraws every row, with no item-level diff.
     */
    public void setItems(ArrayList<BusinessToolResponse.Datum> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    /**
     * Both methods receive the adapter position of the tapped row: onButtonClick for the row's
     * button and onDetailsClick for the row's main layout.
     */
    public interface ButtonClickListener{
        public void onButtonClick(int position);
        public void onDetailsClick(int position);
    }

    @Override
    public BusinessToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context=parent.getContext();
        return new BusinessToolViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_business_tool,parent,false),this);
    }

    @Override
    public void onBindViewHolder(BusinessToolViewHolder holder, int position) {

            holder.binding.titleTextView.setText(items.get(position).getName());
            // Holders are recycled, so the detail lines are rebuilt on every bind rather than once
            // when the holder is created.
            populateDetails(holder.binding.additionalLayout,position);
            // Picasso loads the icon asynchronously and places it into the image view when it
            // arrives.
            Picasso.with(context).load(items.get(position).getIconUrl()).into(holder.binding.imageView);
            holder.binding.button.setText(items.get(position).getButtonText());

            holder.binding.button.setTypeface(TypefaceCache.getMavenProBold(context));
            holder.binding.titleTextView.setTypeface(TypefaceCache.getMavenProBold(context));
            // Only the value 1 counts as interested, giving a filled green background, white text
            // and a success icon on the left. Any other value gets the transparent style and no
            // icon. Both branches set all three properties so a recycled holder never keeps the
            // previous row's style.
            if(items.get(position).getIsInterested()==1){
                holder.binding.button.setBackgroundResource(R.drawable.button_green_selector);
                holder.binding.button.setTextColor(context.getResources().getColor(R.color.white));
                holder.binding.button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_success_icon,0,0,0);
            }else {
                holder.binding.button.setBackgroundResource(R.drawable.button_green_trans_selector);
                holder.binding.button.setTextColor(context.getResources().getColor(R.color.accept_color));
                holder.binding.button.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }

    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onPairChanged(View view, View itemView) {

        // Looked up when the tap happens, so the index stays correct after rows move. It can be
        // RecyclerView.NO_POSITION (-1) when the row has no adapter position, and it is passed to
        // the listener as is.
        final int position=recyclerView.getChildAdapterPosition(itemView);

        // The holder sends either binding.mainLayout or binding.button. A clicked view that is a
        // LinearLayout goes to onDetailsClick, and any other view goes to onButtonClick.
        if(view instanceof LinearLayout){
            buttonClick.onDetailsClick(position);
        }else{
            buttonClick.onButtonClick(position);
        }
    }

    /**
     * Left empty: nothing in this adapter calls the three-argument form.
     */
    @Override
    public void onPairChanged(View view, View activeView, boolean isOpen) {
    }

    /**
     * Binds the inflated row through data binding and attaches its two click listeners once, when
     * the holder is created.
     */
    class BusinessToolViewHolder extends RecyclerView.ViewHolder{

        public ProgressBaseBinding binding;

        public BusinessToolViewHolder(View itemView, final PairActionListener listener) {
            super(itemView);
            binding=(ProgressBaseBinding) android.databinding.DataBindingUtil.bind(itemView);

            binding.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row view rather than a bound position, so the adapter can find
                    // the current position at tap time.
                    listener.onPairChanged(binding.button,itemView);
                }
            });
            binding.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPairChanged(binding.mainLayout, itemView);
                }
            });

        }
    }

    // Rebuilds the bulleted list of detail lines for the item at the given position.
    private void populateDetails(LinearLayout linearLayout, int position) {

        // Clears lines left by the previous item this recycled layout showed. Without this, detail
        // lines would pile up on every bind.
        linearLayout.removeAllViews();
        // Each detail becomes a horizontal row holding a bullet TextView followed by the detail
        // text.
        for(int i=0;i<items.get(position).getDetails().size();i++){
            LinearLayout subLayout=new LinearLayout(context);
            subLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are raw pixels, not density-independent units.
            layoutParams.setMargins(8,0,12,10);
            TextView bulletTextViewLast=new TextView(context);

            bulletTextViewLast.setText(context.getString(R.string.bullet));
            bulletTextViewLast.setTextSize(12.f);
            bulletTextViewLast.setPadding(8,0,0,0);
            subLayout.addView(bulletTextViewLast);

            // String concatenation turns the detail into text. A null detail would show as "null".
            String itemText = ""+items.get(position).getDetails().get(i);
            TextView textView=new TextView(context);
            textView.setText(itemText);
            textView.setTextSize(14.f);
           textView.setTypeface(TypefaceCache.getMavenRegular(context));
            textView.setPadding(10,0,0,0);
            subLayout.addView(textView);
            linearLayout.addView(subLayout,layoutParams);
        }
    }


}
