/*
 * Drives a point-of-sale style keypad. Digit, decimal, backspace and clear keys build an amount in
 * tvValue and in the double value, the plus and minus keys set a quantity from 1 to 100, and a
 * note comes back from AddNoteActivity. The Next key appends a ChargeData of note, value and
 * quantity to the static AddOrderActivity.cartItems, adds value times quantity to
 * AddOrderActivity.cartCharge, then resets the entry. Dragging the slider calls proceedToOrder,
 * which copies the cart into SessionStore and moves on to OrderSummaryActivity. The host activity
 * must implement RegisterListener and must also be an AddOrderActivity, because the fragment casts
 * it to that type.
 */
package app.sytetec.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sytetec.R;
import app.sytetec.circle.activity.AddNoteActivity;
import app.sytetec.circle.activity.AddOrderActivity;
import app.sytetec.circle.activity.CartSummaryActivity;
import app.sytetec.circle.activity.OrderSummaryActivity;
import app.sytetec.circle.models.ChargeData;
import app.sytetec.circle.plugin.ChargeAnimator;
import app.sytetec.circle.plugin.FormValidator;
import app.sytetec.circle.plugin.Slider;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.utils.AppLogger;

/**
 * Also acts as the slider's listener, so it receives the slider's drag and hide callbacks.
 */
public class RegisterFragment extends AbstractDodoFragment implements Slider.SliderListener {
    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    private static final String IS_EDIT = "IS_EDIT";
    private static final String IS_FROM_ORDER_SUMMARY = "IS_FROM_ORDER_SUMMARY";
    private static final String ORDER_MODE = "ORDER_MODE";
    private static final String ORDER_ID = "ORDER_ID";
    /**
     * Numeric form of the amount being typed. appendDigit and the backspace handler keep it in
     * step with tvValue, and Next and Clear reset it to 0.
     */
    private double value = 0;
    private boolean isEdit;
    private boolean isFromOrderSummary;
    /**
     * Stays 1 only when the fragment has no arguments. Otherwise onCreate overwrites it, with 0 if
     * the key is absent.
     */
    private int orderMode = 1;
    private String orderId;
    private RegisterFragment.RegisterListener mListener;
    private FormValidator validate;
    private TextView tvValue,tvQty,tvAmount,tvAddNote ,tvZero,tvNext ,tvClear,tvDecimal;
    private ImageView ivPlus,ivMinus,ivBackspace,ivAddNote,ivRupee ,ivAmount;
    /**
     * Note for the current entry. Next and Clear reset it to empty, and onActivityResult replaces
     * it.
     */
    private String note = "";
    /**
     * Quantity for the current entry, held between 1 and 100 by the plus and minus handlers.
     */
    private int quantity = 1;
    /**
     * Request code that onActivityResult matches to recognise the note editor's result.
     */
    private final int ADD_NOTE = 100;
    private Slider slider;
    private RelativeLayout rlCharge;

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: both flags false, orderMode 1 and
        // orderId null.
        if (getArguments() != null) {
            isEdit = getArguments().getBoolean(IS_EDIT);
            isFromOrderSummary= getArguments().getBoolean(IS_FROM_ORDER_SUMMARY);
            orderMode = getArguments().getInt(ORDER_MODE);
            orderId = getArguments().getString(ORDER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.circle_fragment_register, container, false);
    }

    /**
     * Packs all four values into the arguments bundle, so they are restored with the fragment and
     * read again in onCreate.
     */
    public static RegisterFragment newInstance(boolean isEdit,boolean isFromOrderSummary,int orderMode,String orderId) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_EDIT, isEdit);
        args.putBoolean(IS_FROM_ORDER_SUMMARY, isFromOrderSummary);
        args.putInt(ORDER_MODE, orderMode);
        args.putString(ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        validate = new FormValidator(getActivity());
        tvValue = (TextView) view.findViewById(R.id.tvValue);
        tvQty = (TextView) view.findViewById(R.id.tvQty);
        ivPlus = (ImageView)view.findViewById(R.id.ivPlus);
        ivMinus = (ImageView)view.findViewById(R.id.ivMinus);
        tvAmount = view.findViewById(R.id.tvAmount);
        tvAddNote = view.findViewById(R.id.tvAddNote);
        tvZero = view.findViewById(R.id.tvZero);
        tvNext = view.findViewById(R.id.tvNext);
        tvClear = view.findViewById(R.id.tvClear);
        tvDecimal = view.findViewById(R.id.tvDecimal);
        ivBackspace = view.findViewById(R.id.ivBackspace);
        ivAddNote = view.findViewById(R.id.ivAddNote);
        ivRupee = view.findViewById(R.id.ivRupee);
        ivAmount = view.findViewById(R.id.ivAmount);
        // The slider reports drags back to onSliderDragging through this fragment.
        slider = (Slider) view.findViewById(R.id.slider);
        slider.setListener(this);
        rlCharge = (RelativeLayout) view.findViewById(R.id.rlCharge);
        showCharge();
        // Keys 1 to 9 are found by resource name, tv1 to tv9, so the layout must define those ids.
        // Zero has its own handler because it is ignored while value is 0.
        for(int i=1;i<10;i++){
            // Copied into a final local so that each anonymous listener captures its own digit.
            final int digit = i;
            int id = getResources().getIdentifier("tv" + i, "id", getActivity().getPackageName());
            ((TextView)view.findViewById(id)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appendDigit(String.valueOf(digit));
                }
            });

        }
        setClickListeners();

        ((AddOrderActivity)getActivity()).updateCartBadge();
        /*Amount text*/
        tvAmount.setText(AddOrderActivity.amountFormat2.format(AddOrderActivity.cartCharge));
    }

    /**
     * Returns the slider to 0 and shows the charge label 50 ms later. It returns early until
     * onViewCreated has bound the slider.
     */
    public void showCharge(){
        if(slider == null)
            return;
        slider.setProgress(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlCharge.setVisibility(View.VISIBLE);
            }
        },50);

    }

    /**
     * Called by the slider to hide the charge label; showCharge brings it back.
     */
    @Override
    public void hideCharge(){
        rlCharge.setVisibility(View.INVISIBLE);
    }

    /**
     * Starting a drag immediately tries to proceed to the order. The charge label is hidden while
     * dragging and shown again when dragging stops.
     */
    @Override
    public void onSliderDragging(boolean isDragging) {
        if(isDragging){
            proceedToOrder(true);
        }
        rlCharge.setVisibility(isDragging?View.INVISIBLE:View.VISIBLE);
    }


    /**
     * Decides where a slider drag leads. A zero total just resets the slider, an empty cart shows
     * a toast, and otherwise the cart and total are stored in SessionStore before this screen is
     * left.
     */
    private void proceedToOrder(boolean fromSlider){
        // Compares the displayed total text, so this relies on amountFormat2 rendering zero as
        // "0.00".
        if(tvAmount.getText().toString().equalsIgnoreCase("0.00")){
            showCharge();
        }else{
            if(AddOrderActivity.cartItems.size()>0){
                // In edit mode with a positive total the activity finishes. It starts a new
                // OrderSummaryActivity only when it was not opened from one; otherwise it flags
                // that screen to reload the cart. A total of zero or less does nothing here.
                if(isEdit){//from edit order
                    if(AddOrderActivity.cartCharge>0){//go to order summary screen
                        SessionStore.getChargeDataList().clear();
                        SessionStore.setChargeDataList(AddOrderActivity.cartItems);
                        SessionStore.setCharge(AddOrderActivity.cartCharge);
                        if(!isFromOrderSummary)
                            startActivity(new Intent(getActivity(), OrderSummaryActivity.class).putExtra("orderMode", orderMode));
                        else
                            OrderSummaryActivity.isCartUpdated = true;
                        getActivity().finish();
                    }
                }else{
                    if(AddOrderActivity.cartCharge>0){
                        //Calling summary screen
                        Intent intent = new Intent(getActivity(), OrderSummaryActivity.class);
                        intent.putExtra("orderMode", orderMode);
                        // Flags the cart summary screen to refresh when it resumes. Then this
                        // activity finishes and the summary opens with the order mode.
                        CartSummaryActivity.refreshOnResume = true;
                        SessionStore.getChargeDataList().clear();
                        SessionStore.setChargeDataList(AddOrderActivity.cartItems);
                        SessionStore.setCharge(AddOrderActivity.cartCharge);
                        getActivity().finish();
                        startActivity(intent);

                    }
                }
            }else{
                Toast.makeText(getActivity(),getString(R.string.cart_empty),Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Applies one key press to the typed amount. Example: with "12" shown, pressing 5 gives "125"
     * and value 125. With "0" shown, pressing 7 replaces it with "7", pressing 0 leaves "0", and
     * pressing "." gives "0.".
     */
    private void appendDigit(String numPressed){

        AppLogger.logInfo("numPressed" ,"=="+numPressed);

        // A zero value first resets the display to a grey "0" before the digit is applied, unless
        // the display is "0." awaiting its decimal digits.
        if(value == 0 && !tvValue.getText().toString().equals("0.")){

            tvValue.setText("0");
            tvValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
        }
        // Commas are removed so that the text parses as a double.
        String getEditText = tvValue.getText().toString().replaceAll(",","");
        // The entry may grow only while value is below 99999.9. Example: at 123456, 1234560 is not
        // below 999999, so any further key, even the decimal point, sets both the display and
        // value to 999999.
        if (value * 10 < 999999) {

            if(!(getEditText.equals("0")) || numPressed.equals("0") || numPressed.equals(".")) {
                if (getEditText.equals("0") && numPressed.equals(".")) {
                    getEditText = getEditText + numPressed;
                } else if (!getEditText.equals("0")) {
                    getEditText = getEditText + numPressed;
                }
            } else {
                // a leading zero is replaced by the pressed digit
                getEditText = numPressed;
            }

            value = Double.parseDouble(getEditText);

            tvValue.setText(getEditText);
        }
        else{
            tvValue.setText("999999");
            value = 999999;

        }
        // Any positive amount switches the text from the grey placeholder colour to the normal
        // text colour.
        if(value >0){
            tvValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
        }

    }

    /**
     * Fails with a RuntimeException unless the host implements RegisterListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RegisterFragment.RegisterListener) {
            mListener = (RegisterFragment.RegisterListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Handles the note editor's result. Other request codes, or an editor closed without
     * RESULT_OK, leave the note as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){

                case ADD_NOTE:
                    note = data.getStringExtra("note");

                    if (note.isEmpty())
                        tvAddNote.setText("");
                    else
                        tvAddNote.setText(note);

                    break;
            }
        }
    }

    private void setClickListeners(){
        // Opens the note editor preloaded with the current note; the edited note returns through
        // onActivityResult.
        ivAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddNoteActivity.class);
                intent.putExtra("note", note);
                startActivityForResult(intent, ADD_NOTE);
            }
        });

        tvDecimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows at most one decimal point in the entry.
                if (!tvValue.getText().toString().contains(".")){
                    appendDigit(".");
                }

            }
        });

        ivBackspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the last character and re-parses the rest. Example: "10" becomes "1"
                // with value 1, and "0.5" becomes "0." because the text had a point. A single "7"
                // leaves an empty string, which fails to parse, so the catch resets the display to
                // a grey "0".
                String text = tvValue.getText().toString();

                try {
                    value = Double.parseDouble(text.substring(0,text.length()-1).replaceAll(",",""));

                    if (text.contains(".") || (value > 0)) {
                        tvValue.setText(text.substring(0, text.length() - 1));

                    } else {

                        tvValue.setText("0");
                        tvValue.setTextColor(ContextCompat.getColor(getActivity(),R.color.grey_light));
                    }

                }
                catch(NumberFormatException e){
                    value = 0;
                    tvValue.setText("0");
                    tvValue.setTextColor(ContextCompat.getColor(getActivity(),R.color.grey_light));
                }
            }
        });

        // Clear resets the current entry, quantity and note. The cart itself is emptied only
        // through the confirmation dialog.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 0;
                quantity = 1;
                ivMinus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.subtract_small));
                ivPlus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.add_small_btn_selector));
                tvQty.setText(String.valueOf(quantity));
                note = "";
                tvAddNote.setText(note);
                if(AddOrderActivity.cartItems.size()==0){
                    tvAmount.setText(AddOrderActivity.amountFormat2.format(value));
                }else if(tvValue.getText().toString().substring(1).equals("0.00")){
                    AlertDialogBuilder.with(getActivity()).setTitle("Clear Sale")
                            .setMessage("Are you sure?")
                            .setNegativeButton("Cancel")
                            .setPositiveButton("Clear")
                            .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Runs when the user confirms, which is after the lines below
                                    // have run, so it sets the total display to zero itself.
                                    AddOrderActivity.cartItems.clear();
                                    AddOrderActivity.cartCharge = 0.0;
                                    tvAmount.setText(AddOrderActivity.amountFormat2.format(AddOrderActivity.cartCharge));
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                }
                // The entry display shows value, now 0, formatted through amountFormat2 and
                // greyed.
                tvValue.setText(AddOrderActivity.amountFormat2.format(value));
                tvValue.setTextColor(ContextCompat.getColor(getActivity(),R.color.grey_light));
                if(AddOrderActivity.cartCharge>0){
                    tvAmount.setText(AddOrderActivity.amountFormat2.format(AddOrderActivity.cartCharge));
                }else{
                    tvAmount.setText(AddOrderActivity.amountFormat2.format(AddOrderActivity.cartCharge));
                }
            }
        });

        tvZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (value > 0){
                    appendDigit("0");

                }
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a positive amount is added to the cart. The line total is value times
                // quantity, so 250 with quantity 3 adds 750 to cartCharge.
                if (value > 0){
                    AddOrderActivity.cartItems.add(new ChargeData(note, value, quantity));
                    AddOrderActivity.cartCharge += value * quantity;
                    // Animates from the rupee icon to the amount icon. The display reset waits 540
                    // ms so that it follows the animation.
                    new ChargeAnimator().setActivity(getActivity())
                            .setFromView(ivRupee)
                            .setToView(ivAmount)
                            .start();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be detached by the time the delayed task runs, so
                            // the task stops without touching the activity.
                            if (getActivity() == null)
                                return;
                            ivRupee.setVisibility(View.VISIBLE);

                            tvValue.setText("0");
                            tvValue.setTextColor(ContextCompat.getColor(getActivity(),R.color.grey_light));
                            tvAddNote.setText("");
                            ((AddOrderActivity)getActivity()).updateCartBadge();
                            tvAmount.setText(AddOrderActivity.amountFormat2.format(AddOrderActivity.cartCharge));
                        }
                    }, 540);

                    // The beep fires 390 ms in, during the animation. It plays in normal and
                    // vibrate ringer modes but not in silent, and each player is released when it
                    // completes, or at once in silent mode.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null)
                                return;
                            final AudioManager audioManager;
                            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                            final MediaPlayer sound = MediaPlayer.create(getActivity(), R.raw.beep);
                            switch (audioManager.getRingerMode()) {
                                case AudioManager.RINGER_MODE_NORMAL:
                                    sound.start();
                                    sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                            sound.reset();
                                            sound.release();
                                        }
                                    });
                                    break;
                                case AudioManager.RINGER_MODE_SILENT:
                                    AppLogger.logError("MyApp","Silent mode");
                                    sound.release();
                                    break;
                                case AudioManager.RINGER_MODE_VIBRATE:
                                    sound.start();
                                    sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                            sound.reset();
                                            sound.release();
                                        }
                                    });
                                    break;
                            }
                        }
                    }, 390);

                    // The entry state resets at once, while the display shows the old amount until
                    // the delayed reset. A digit pressed in between sees value 0 and starts again
                    // from "0".
                    value = 0;
                    note = "";
                    quantity = 1;
                    // The minus icon takes its pressed look because quantity is back at its floor
                    // of 1.
                    ivMinus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.subtract_small_pressed));
                    ivPlus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.add_small_btn_selector));
                    tvQty.setText(String.valueOf(quantity));

                }
            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity stops at 100; further taps only swap in the pressed plus icon.
                if (quantity < 100) {
                    quantity++;
                    tvQty.setText(String.valueOf(quantity));
                    ivMinus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.subtract_small_btn_selector));
                    ivPlus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.add_small_btn_selector));
                } else {
                    ivPlus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.add_small_pressed));
                }
            }
        });

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Quantity never drops below 1. At 1 the minus icon takes its pressed look; any
                // other value keeps the normal selector.
                if (quantity > 1){
                    quantity--;
                    tvQty.setText(String.valueOf(quantity));
                    ivPlus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.add_small_btn_selector));
                    if (quantity == 1)
                        ivMinus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.subtract_small_pressed));
                    else
                        ivMinus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.subtract_small_btn_selector));
                }
            }
        });


    }

    /**
     * Resets the slider and shows the charge label each time the fragment returns to the
     * foreground, for example after the note editor closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        showCharge();
    }

    /**
     * Declares no methods. It only fixes the type the host must implement for onAttach to accept
     * it.
     */
    public interface RegisterListener {

    }
}
