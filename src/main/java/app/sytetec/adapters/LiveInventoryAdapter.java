/*
 * Lists live inventory sub-items, each showing a name, an optional category and unit line, an
 * enable switch and an editable price. Switch taps go straight to the listener's onItemToggled
 * through a listener attached on every bind. A price edit ends with Enter or Done and is routed
 * through the holder to this adapter's onPairChanged(View, View). That method uses the supplied
 * RecyclerView to find the row, checks the amount and then calls onPriceChanged. The onBind flag
 * is the one piece of state shared between binding and the holders' switch listeners.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.retrofit.model.FreshLiveInventoryModel;
import app.sytetec.utils.AppUtils;

import java.util.ArrayList;

public class LiveInventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PairActionListener {
    private final String TAG = LiveInventoryAdapter.class.getSimpleName();
    private ArrayList<FreshLiveInventoryModel.SubItem> listArrayList = new ArrayList<>();
    private Activity activity;
    private RecyclerView recyclerView;

    /**
     * The list is stored by reference and the whole list is redrawn. A null list is allowed, and
     * getItemCount reports it as zero rows.
     */
    public void setItems(ArrayList<FreshLiveInventoryModel.SubItem> items) {
        this.listArrayList = items;
        notifyDataSetChanged();
    }

    // Set while binding so the holder's switch listener ignores programmatic changes
    private boolean onBind;

    private LiveInventoryListener callBack;

    public interface LiveInventoryListener {
        void onItemToggled(FreshLiveInventoryModel.SubItem listData);
        void onPriceChanged(FreshLiveInventoryModel.SubItem listData, String amount);
    }

    /**
     * The recyclerView must be the one this adapter is attached to, because onPairChanged looks up
     * row positions in it.
     */
    public LiveInventoryAdapter(Activity activity, LiveInventoryListener listener, RecyclerView recyclerView) {
        this.activity = activity;
        callBack = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fresh_liveinventory_item, parent, false);
        return new ItemViewHolder(view, LiveInventoryAdapter.this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder holderItem = (ItemViewHolder) holder;

        FreshLiveInventoryModel.SubItem listData = listArrayList.get(position);
        // The concatenation turns a null name into the text "null" instead of passing null to
        // setText.
        holderItem.nameView.setText(listData.subItemName + "");

        if(!TextUtils.isEmpty(listData.categoryName)){
            holderItem.categoryView.setVisibility(View.VISIBLE);
            holderItem.categoryView.setText("Category: "+listData.categoryName);
        }else {
            holderItem.categoryView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(listData.baseUnit)){
            holderItem.unitView.setVisibility(View.VISIBLE);
            holderItem.unitView.setText("Unit: "+listData.baseUnit);
        }else {
            holderItem.unitView.setVisibility(View.GONE);
        }

        // The tag holds the position at this bind, and the switch listener reads it back rather
        // than capturing position.
        holderItem.enabledSwitch.setTag(position);
        // On a new holder, the constructor's listener is still attached during this setChecked,
        // and the flag makes it return early. On a recycled holder, the listener left from an
        // earlier bind is attached instead, and its isPressed check filters the change.
        onBind = true;
        holderItem.enabledSwitch.setChecked(listData.isEnabled == 1);
        onBind = false;

        // A CompoundButton keeps a single listener, so this replaces the one set in the holder's
        // constructor and any one from an earlier bind.
        holderItem.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int pos = (Integer) compoundButton.getTag();
                // isPressed is true only while the user is touching the switch, so setChecked
                // calls made during binding never reach onItemToggled.
                if (compoundButton.isPressed()) {
                    callBack.onItemToggled(listArrayList.get(pos));
                }
            }
        });

        // The price is shown with the rupee symbol, which stripCurrencySymbol removes again before
        // the amount is parsed.
        holderItem.priceInput.setText(AppUtils.formatRupees(activity, listData.price));

        tintSwitch(holderItem.enabledSwitch);
    }

    @Override
    public int getItemCount() {
        if(listArrayList == null || listArrayList.size() == 0)
            return 0;
        return listArrayList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView;
        public TextView categoryView;
        public TextView unitView;
        public SwitchCompat enabledSwitch;
        public EditText priceInput;

        public ItemViewHolder(final View itemView, final PairActionListener b) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.item_name_textview);
            categoryView = (TextView) itemView.findViewById(R.id.item_cate_name_textview);
            unitView = (TextView) itemView.findViewById(R.id.item_subcate_name_textview);
            priceInput = (EditText) itemView.findViewById(R.id.tvPrice);
            enabledSwitch = (SwitchCompat) itemView.findViewById(R.id.item_switch);
            enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b1) {
                    if (onBind)
                        return;

                    b.onPairChanged(enabledSwitch,itemView,b1);
                }
            });

            priceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                        // Accepts either a hardware Enter key-down event or the IME Done action. A
                        // null event with another action id is ignored. Returning false leaves the
                        // event unconsumed, so the default editor handling still runs.
                        if( (event!=null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE) ) {
                            b.onPairChanged(priceInput, itemView);
                        }
                        return false;
                }
            });

        }

    }

    /**
     * Thumb is white in both states. The track is #A5D64D when checked and #5D5D5D otherwise, with
     * the empty state set matching as the fallback because the entries are tried in order.
     */
    public void tintSwitch(SwitchCompat viewLight) {

        DrawableCompat.setTintList(viewLight.getThumbDrawable(), new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        Color.WHITE,
                        Color.WHITE
                }
        ));
        DrawableCompat.setTintList(viewLight.getTrackDrawable(), new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor("#A5D64D"),
                        Color.parseColor("#5D5D5D")
                }
        ));
    }

    /**
     * Removes every occurrence of the rupee string. For example "₹120" becomes "120", and text
     * without the symbol comes back unchanged.
     */
    private String stripCurrencySymbol(String text) {
        if (text.contains(activity.getString(R.string.rupee))) {
            return text.replace(activity.getString(R.string.rupee), "");
        } else {
            return text;
        }
    }


    @Override
    public void onPairChanged(View view, View mainView, boolean isActive) {

    }

    @Override
    public void onPairChanged(View view, View mainView) {
        // NO_POSITION comes back while the row is not bound to an adapter position, and then
        // nothing happens, not even hiding the keyboard.
        int pos = recyclerView.getChildAdapterPosition(mainView);
        if(pos != RecyclerView.NO_POSITION) {
            if(view.getId() == R.id.tvPrice) {
                EditText tvPrice = (EditText) mainView.findViewById(R.id.tvPrice);

                // Rejects blank text and any value from parseAmount that is not above zero. For
                // example, "₹0" is stripped to "0", fails the check and shows the snackbar.
                if(TextUtils.isEmpty(tvPrice.getText().toString().trim()) || !(AppUtils.parseAmount(stripCurrencySymbol(tvPrice.getText().toString().trim())) > 0)) {
                    Snackbar.make(mainView, "Enter valid amount", Snackbar.LENGTH_SHORT).show();
                }else {
                    // The trimmed text passed on still contains the rupee symbol; only the
                    // validation used the stripped form.
                    callBack.onPriceChanged(listArrayList.get(pos), tvPrice.getText().toString().trim());
                }

                // The keyboard is hidden whether the amount was accepted or rejected.
                AppUtils.hideKeyboard(activity, tvPrice);

            }
        }
    }
}
