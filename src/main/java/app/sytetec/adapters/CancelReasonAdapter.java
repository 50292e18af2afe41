/*
 * Lists cancellation reasons with single-choice check boxes, using two row types. A plain reason
 * row is one type. The other holds a free-text field and a cancel button, used for models flagged
 * hasAdditionReasion and for positions past the end of the list. The chosen row is kept in
 * selectedPosition. A tap updates it, calls CancelCallback.onReasonSelected and redraws every row
 * so each check box is drawn from that index. Typed text is kept in additionalReason and reaches
 * the callback only when the cancel button is tapped.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.models.CancelReasionModel;

import java.util.ArrayList;

public class CancelReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int MAIN_ITEM = 0;
    private static final int SHOW_MORE_ITEM = 1;
    private int viewType;
    private Activity activity;
    /**
     * The check box last marked by selectBox. Its image is switched back to unchecked on the next
     * selection.
     */
    ImageView selectedBox;
    /**
     * Index of the chosen reason, or NO_POSITION when nothing is chosen. Every bind draws the
     * check boxes from this value.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private ArrayList<CancelReasionModel> cancelReasionModels;
    private CancelCallback callback;
    /**
     * Null until the text watcher first runs, and "" after the field is emptied.
     */
    private String additionalReason;
    private boolean isShowMore;
    /**
     * When true, getItemCount casts the activity to HomeActivity, so the constructor must then
     * receive a HomeActivity.
     */
    private boolean cancelType = false;


    public CancelReasonAdapter(Activity activity, boolean cancelType, ArrayList<CancelReasionModel> cancelReasionModels, CancelCallback callback) {
        this.activity = activity;
        this.cancelReasionModels = cancelReasionModels;
        this.callback = callback;
        this.cancelType = cancelType;
    }

    public void setItems(ArrayList<CancelReasionModel> cancelReasionModels) {
        this.cancelReasionModels = cancelReasionModels;
        // Clears the selection because the old index would point at a different reason in the new
        // list.
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    // Unchecks the previously selected box and checks the given one.
    private void selectBox(ImageView view) {

        if (selectedBox == null) {
            selectedBox = view;
            selectedBox.setBackgroundResource(R.mipmap.check_box);
        } else {
            selectedBox.setBackgroundResource(R.mipmap.uncheck_box);
            selectedBox = view;
            selectedBox.setBackgroundResource(R.mipmap.check_box);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case MAIN_ITEM:
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_item_cancel_selection, parent, false);
                vh = new ReasonViewHolder(v);
                break;

            case SHOW_MORE_ITEM:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_item_cancel_other, parent, false);
                vh = new OtherReasonViewHolder(view1);
                break;
            default:
                // Reached only for a type other than the two that getItemViewType returns.
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {

            if (holder instanceof ReasonViewHolder) {
                try {
                    final ReasonViewHolder lHolder = (ReasonViewHolder) holder;
                    // The position is stored as a tag so the shared click listener can read which
                    // row was tapped.
                    lHolder.mainLayout.setTag(position);
                    lHolder.nameText.setText("" + cancelReasionModels.get(position).cancelReasons);
                    lHolder.addressText.setVisibility(View.GONE);
                    lHolder.dot.setTag(position);
                    // The image is chosen from selectedPosition on every bind, so a recycled
                    // holder shows the right state.
                    lHolder.dot.setBackgroundResource(position == selectedPosition
                            ? R.mipmap.check_box : R.mipmap.uncheck_box);
                    // The tap records the index, switches the images at once through selectBox,
                    // informs the callback, then rebinds all rows so every check box matches
                    // selectedPosition.
                    lHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();
                            selectedPosition = index;
                            selectBox(lHolder.dot);
                            callback.onReasonSelected(index);
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof OtherReasonViewHolder) {
                final OtherReasonViewHolder lHolder = (OtherReasonViewHolder) holder;
                lHolder.mainLayout.setTag(position);
                lHolder.nameText.setText("" + cancelReasionModels.get(position).cancelReasons);
                // Nothing in this adapter changes selectedFlag, so the caller's model decides
                // whether the text field is shown.
                if (cancelReasionModels.get(position).selectedFlag) {
                    lHolder.editText.setVisibility(View.VISIBLE);
                } else {
                    lHolder.editText.setVisibility(View.GONE);
                }
                // Removes the watcher added by the previous bind of this holder. Otherwise each
                // rebind would add another watcher to the same EditText.
                if (lHolder.textWatcher != null) {
                    lHolder.editText.removeTextChangedListener(lHolder.textWatcher);
                }
                lHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An emptied field stores "" rather than keeping the last text.
                        if (s.length() > 0) {
                            additionalReason = s.toString();
                        } else {
                            additionalReason = "";
                        }
                    }
                };
                lHolder.editText.addTextChangedListener(lHolder.textWatcher);
                lHolder.dot.setTag(position);
                lHolder.dot.setBackgroundResource(position == selectedPosition
                        ? R.mipmap.check_box : R.mipmap.uncheck_box);
                lHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        selectedPosition = index;
                        selectBox(lHolder.dot);
                        callback.onReasonSelected(index);
                        notifyDataSetChanged();
                    }
                });
                lHolder.cancelButton.setTag(position);
                // Sends whatever additionalReason holds at that moment, which is null if the field
                // was never edited.
                lHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        callback.onAdditionalReasonChanged(additionalReason);
                        notifyDataSetChanged();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Positions at or past the list size are the extra row that getItemCount can add, and they
        // use the free-text layout.
        if (position >= cancelReasionModels.size()) {
            return SHOW_MORE_ITEM;
        }
        if (cancelReasionModels.get(position).hasAdditionReasion) {
            return SHOW_MORE_ITEM;
        } else {
            return MAIN_ITEM;
        }
    }

    @Override
    public int getItemCount() {

        // A null or empty list shows nothing, with no extra row.
        if (this.cancelReasionModels == null || this.cancelReasionModels.size() == 0) {
            return 0;
        } else {

            // With cancelType, one extra row is added when HomeActivity's active and past totals
            // differ. For a list of 4 reasons, totals of 3 and 5 give 5 rows, while equal totals
            // give 4.
            if (cancelType) {
                if (((HomeActivity) activity).getMenuActiveTotalCount() == ((HomeActivity) activity).getMenuPastTotalCount()) {
                    this.isShowMore = false;
                    return this.cancelReasionModels.size();
                } else {
                    this.isShowMore = true;
                    return this.cancelReasionModels.size() + 1;
                }
            } else {
                this.isShowMore = false;
                return this.cancelReasionModels.size();
            }

        }


    }

    public interface CancelCallback {

        /**
         * Receives the index of the tapped reason row.
         */
        void onReasonSelected(int position);

        /**
         * Receives the typed text when the cancel button is tapped, which may be null or "".
         */
        void onAdditionalReasonChanged(String additionalCancelResion);

    }


    public class ReasonViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final TextView addressText;
        public final ImageView dot;
        public LinearLayout mainLayout;

        public ReasonViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.name);
            addressText = (TextView) view.findViewById(R.id.address);
            dot = (ImageView) view.findViewById(R.id.dot);
            mainLayout=(LinearLayout)view.findViewById(R.id.main_layout);
        }
    }

    public class OtherReasonViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final ImageView dot;
        public final EditText editText;
        public final Button cancelButton;
        public LinearLayout mainLayout;
        /**
         * Kept so the next bind can remove it before adding a new one.
         */
        private TextWatcher textWatcher;

        public OtherReasonViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.name);
            dot = (ImageView) view.findViewById(R.id.dot);
            editText = (EditText) view.findViewById(R.id.edittext_view);
            cancelButton = (Button) view.findViewById(R.id.buttonCancel);
            mainLayout=(LinearLayout)view.findViewById(R.id.main_layout1);
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus. If no view has focus, getCurrentFocus
     * returns null and the exception is caught and printed.
     */
    public void hideKeyboard(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    view.getWindowToken(),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
