/*
 * Shows a billing confirmation for one order, passed in as JSON under the "data" argument, and
 * splits its items into grocery items (isGrocery equal to 1) and fatafat items (everything else),
 * each in its own list. The total on screen is the sum of two running amounts. The grocery amount
 * is replaced whenever the grocery adapter reports a new total through onTotalChanged. The fatafat
 * amount is replaced when the user confirms the edited amount field. The bill button sends both
 * amounts and every order item with a recomputed line amount in one request, and on success a
 * dialog posts a Toggle event and navigates back.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.FatafatAdapter;
import app.sytetec.adapters.GroceryOrderAdapter;
import app.sytetec.apis.GenerateBillRequest;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.dialog.SingleButtonDialog;
import app.sytetec.models.GenrateBillModel;
import app.sytetec.retrofit.model.FreshOrderDetailModel;
import app.sytetec.state.Toggle;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppUtils;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class FreshBillingFragment extends AbstractDodoFragment implements View.OnClickListener,
        GroceryOrderAdapter.TotalListener, FatafatAdapter.FatafatCallback {

    private static final String TAG = FreshBillingFragment.class.getSimpleName();
    private HomeActivity homeActivity;
    /**
     * Parsed in onCreate and read in onViewCreated without a null check, so the fragment must be
     * created with a "data" argument holding the order JSON.
     */
    private FreshOrderDetailModel orderDetailModel;
    private RecyclerView recyclerViewFatafat, recyclerViewGrocery;
    private GroceryOrderAdapter billingAdapter;
    /**
     * Running amounts that feed both the displayed total and the bill. They are seeded from the
     * order in onViewCreated, after which onTotalChanged replaces groceryAmt and the amount
     * field's editor action replaces fatafatAmt.
     */
    private double groceryAmt = 0d, fatafatAmt = 0d;
    private Button generateBillBtn;
    private EditText ffAmountEditText;
    private TextView tvTotalAmount;
    private LinearLayout fatafatLayout;
    /**
     * Taken from the activity in onViewCreated, which runs before onStart in the fragment
     * lifecycle, so it is set by the time onStart registers it.
     */
    private Bus mBus;
    private FatafatAdapter fatafatAdapter;
    private ArrayList<FreshOrderDetailModel.OrderItem> orderFatafatItems = new ArrayList<>();
    private ArrayList<FreshOrderDetailModel.OrderItem> orderGroceryItems = new ArrayList<>();
    private Gson gson;

    public FreshBillingFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in each onStart is paired with unregistration in onStop, so the fragment
        // receives bus events only while started.
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            String data = b.getString("data");
            orderDetailModel = new Gson().fromJson(data, FreshOrderDetailModel.class);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores the toolbar title when this fragment is shown again after another fragment
            // hid it.
            homeActivity.setToolbarTitle(DodoApplication.getInstance().billingConfirmationLabel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fresh_billing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be hosted by HomeActivity, because the cast fails otherwise.
        homeActivity = (HomeActivity) getActivity();
        mBus = homeActivity.getEventBus();
        gson = new Gson();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().billingConfirmationLabel);
        fatafatLayout = (LinearLayout) view.findViewById(R.id.fatafat_layout);
        generateBillBtn = (Button) view.findViewById(R.id.generate_bill_btn);
        generateBillBtn.setOnClickListener(this);
        ffAmountEditText = (EditText) view.findViewById(R.id.amount);
        tvTotalAmount = (TextView) view.findViewById(R.id.total_amount);
        // Hidden by default and shown only when at least one fatafat item exists.
        fatafatLayout.setVisibility(View.GONE);

        recyclerViewFatafat = (RecyclerView) view.findViewById(R.id.recyclerViewFatafat);
        recyclerViewGrocery = (RecyclerView) view.findViewById(R.id.recyclerViewGrocery);

        RecyclerView.LayoutManager billingLayoutManager = new LinearLayoutManager(homeActivity);
        RecyclerView.LayoutManager fatafatLayoutManager = new LinearLayoutManager(homeActivity);

        recyclerViewFatafat.setLayoutManager(fatafatLayoutManager);
        recyclerViewFatafat.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFatafat.setHasFixedSize(false);
        recyclerViewFatafat.setNestedScrollingEnabled(false);

        recyclerViewGrocery.setLayoutManager(billingLayoutManager);
        recyclerViewGrocery.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGrocery.setHasFixedSize(false);
        recyclerViewGrocery.setNestedScrollingEnabled(false);

        //store item as per its fresh or grocery type
        for (int i = 0; i < orderDetailModel.getOrder().getOrderItems().size(); i++) {
            // The null check comes before the comparison because comparing a null Integer with 1
            // would unbox it and throw. For example, isGrocery values 1, 0 and null go to the
            // grocery, fatafat and fatafat lists.
            if (orderDetailModel.getOrder().getOrderItems().get(i).getIsGrocery() != null &&
                    orderDetailModel.getOrder().getOrderItems().get(i).getIsGrocery() == 1) {
                orderGroceryItems.add(orderDetailModel.getOrder().getOrderItems().get(i));
            } else {
                orderFatafatItems.add(orderDetailModel.getOrder().getOrderItems().get(i));
            }
        }

        //load fatafat items in recycler list
        if (orderFatafatItems.size() > 0) {
            fatafatLayout.setVisibility(View.VISIBLE);
            // The editable field starts with the order's fresh amount in the app's money format.
            String total = AppUtils.getMoneyFormat().format(orderDetailModel.getOrder().getFreshAmount());
            ffAmountEditText.setText(total);
            fatafatAdapter = new FatafatAdapter(
                    homeActivity,
                    orderFatafatItems,
                    this,
                    recyclerViewFatafat);
            recyclerViewFatafat.setAdapter(fatafatAdapter);
        }

        if (orderGroceryItems.size() > 0) {
            // The adapter gets this fragment as its TotalListener, which is how grocery edits
            // reach onTotalChanged, and it also gets the order's grocery amount already formatted
            // as rupees.
            billingAdapter = new GroceryOrderAdapter(
                    homeActivity,
                    orderGroceryItems,
                    this,
                    recyclerViewGrocery,
                    AppUtils.formatRupees(homeActivity, orderDetailModel.getOrder().getGroceryAmount()));

            recyclerViewGrocery.setAdapter(billingAdapter);
        }

        // Seeding the running amounts here gives a correct total before any edit. For example,
        // grocery 250.0 and fresh 100.0 show formatRupees of 350.0.
        fatafatAmt = orderDetailModel.getOrder().getFreshAmount();
        groceryAmt = orderDetailModel.getOrder().getGroceryAmount();
        updateTotalAmount(orderDetailModel.getOrder().getGroceryAmount(), orderDetailModel.getOrder().getFreshAmount());

        ffAmountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Reacts to either a hardware Enter key event or the keyboard's Done action.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // An empty field or a lone "." falls back to the order's fresh amount. Any
                    // other text goes to Double.parseDouble, which throws NumberFormatException if
                    // it is not a number.
                    if (!TextUtils.isEmpty(ffAmountEditText.getText().toString().trim()) && !".".equals(ffAmountEditText.getText().toString().trim())) {
                        // The typed value becomes the fatafat amount that is shown and billed.
                        fatafatAmt = Double.parseDouble(ffAmountEditText.getText().toString().trim());
                    } else {
                        // Resets both the amount and the field text to the order's fresh amount,
                        // so the field never stays blank.
                        fatafatAmt = orderDetailModel.getOrder().getFreshAmount();
                        String total = AppUtils.getMoneyFormat().format(orderDetailModel.getOrder().getFreshAmount());
                        ffAmountEditText.setText(total);
                    }
                    updateTotalAmount(groceryAmt, fatafatAmt);
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // of it still happens.
                return false;
            }
        });
    }

    @Override
    public void onTotalChanged(double amount) {
        // Called by GroceryOrderAdapter through TotalListener with its new grocery total.
        groceryAmt = amount;
        // Pairs the new grocery total with the fatafat amount, as edited.
        updateTotalAmount(groceryAmt, fatafatAmt);
    }

    /**
     * The parameters shadow the fields of the same name, and each caller passes the values to
     * show. For example, 250.0 and 120.5 display formatRupees of 370.5.
     */
    private void updateTotalAmount(double groceryAmt, double fatafatAmt) {
        String amount = AppUtils.formatRupees(homeActivity, groceryAmt + fatafatAmt);
        tvTotalAmount.setText(amount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.generate_bill_btn:

                // The amounts come from the running fields, so a fatafat value typed but not
                // confirmed with Done or Enter is not billed.
                GenrateBillModel model = new GenrateBillModel();
                model.access_token = SessionStore.getAccessToken();
                model.amount = groceryAmt + fatafatAmt;
                model.fresh_amount = fatafatAmt;
                model.grocery_amount = groceryAmt;
                model.order_id = orderDetailModel.getOrder().getOrderId();
                model.store_id = 1;

                // Every order item is sent, grocery and fatafat alike, and each one is changed in
                // place on the shared order model.
                for (int i = 0; i < orderDetailModel.getOrder().getOrderItems().size(); i++) {
                    FreshOrderDetailModel.OrderItem item = orderDetailModel.getOrder().getOrderItems().get(i);
                    // Items flagged isItemSelected are sent with quantity 0, so their line amount
                    // computes to 0.
                    if (item.isItemSelected) {
                        item.setQuantity(0);
                    }
                    // The line amount is the unit price string parsed as a double times the
                    // quantity. For example, "40.5" with quantity 2 gives 81.0.
                    double tmp = Double.parseDouble(item.getUnitPrice()) * (double) (item.getQuantity());
                    item.amount = tmp;
                    model.item_update_list.add(item);
                }

                // keep the access token out of the logged request
                String token = model.access_token;
                model.access_token = null;
                String data = new Gson().toJson(model, GenrateBillModel.class);
                // The token is put back before submitting, so the request itself still carries it.
                model.access_token = token;
                AppLogger.logDebug(TAG, "data = " + data);
                submitBill(model);

                break;
        }
    }

    /**
     * Submits the prepared model through GenerateBillRequest. Only onRetry and onSuccess act, and
     * the other callbacks are left empty.
     */
    private void submitBill(final GenrateBillModel model) {
        new GenerateBillRequest(homeActivity, new GenerateBillRequest.GenerateBillCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onRetry() {
                // Resends the same model object, whose item list was built once in onClick, so a
                // retry does not add the items again.
                submitBill(model);
            }

            @Override
            public void onViewClicked(View v) {

            }

            @Override
            public void onSuccess() {
                // The dialog cannot be cancelled by touch or by going back, so the user must press
                // its button to continue.
                SingleButtonDialog.create(homeActivity)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setSuccessMessage(homeActivity, "Order has been billed" + "\n" + "successfully")
                        .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Posts Toggle(true) to bus subscribers and then leaves this
                                // screen.
                                mBus.post(new Toggle(true));
                                homeActivity.onBackPressed();
                            }
                        }).show();
            }
        }).submit(model);
    }
}
