/*
 * Shows the cart held in SessionStore as a list, where the user can edit lines through
 * OrderSummaryAdapter, delete everything, return to adding items, or continue. reloadCart copies
 * SessionStore's list and charge into the static cartItems and cartCharge and rebuilds the
 * adapter. handleAction writes them back to SessionStore before every navigation, so the next
 * screen sees the edits. The isFromOrderSummary extra decides whether this screen returns a result
 * to its caller or starts the next activity itself.
 */
package app.sytetec.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.adapter.OrderSummaryAdapter;
import app.sytetec.circle.models.ChargeData;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.utils.AppLogger;

import java.util.ArrayList;

public class CartSummaryActivity extends AbstractDodoActivity {
    private Button btnContinue;
    private RecyclerView rvOrderSummary;
    private TextView tvCartItems, tvCharge;
    private OrderSummaryAdapter orderDetailAdapter;
    private ImageView ivDeleteAll;
    private LinearLayout llBottom;
    /**
     * The adapter is given this same list object, and the update listener reads its size after
     * each change.
     */
    public static ArrayList<ChargeData> cartItems = new ArrayList<>();
    public static double cartCharge = 0;
    private int orderMode = 1;
    private int paymentStatus = 0;
    private int source = 0;
    private boolean isFromOrderSummary = false, isUpdate = false;
    /**
     * Other screens set this before starting this one; onResume consumes it once and reloads. On a
     * fresh launch with the flag set, both onCreate and onResume reload.
     */
    public static boolean refreshOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_cart_summary);
        initViews();
        reloadCart();
    }

    /**
     * initializes views and variables, sets visibility of views
     */
    private void initViews() {
        rvOrderSummary = (RecyclerView) findViewById(R.id.rvOrderSummary);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        ivDeleteAll = (ImageView) findViewById(R.id.ivDeleteAll);
        tvCartItems = (TextView) findViewById(R.id.tvCartItems);
        tvCharge = (TextView) findViewById(R.id.tvCharge);
        btnContinue = (Button) findViewById(R.id.btnContinue);

        isFromOrderSummary = getIntent().getBooleanExtra("isFromOrderSummary", false);
        paymentStatus = getIntent().getIntExtra("paymentStatus", 0);
        source = getIntent().getIntExtra("source", 0);
        orderMode = getIntent().getIntExtra("orderMode", 1);
        // A paymentStatus of 1 or any source above 0 hides the bottom bar and delete-all. The same
        // values are passed to the adapter.
        if (paymentStatus == 1 || source > 0) {
            llBottom.setVisibility(View.GONE);
            ivDeleteAll.setVisibility(View.GONE);
        }

        if (isFromOrderSummary) {
            btnContinue.setText(getString(R.string.confirm));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                handleAction("ivBack");
                break;

            case R.id.btnAddNew:
                handleAction("btnAddNew");
                break;

            case R.id.btnContinue:
                handleAction("btnContinue");
                break;
            case R.id.tvNoInternet:
                reloadCart();
                break;
            case R.id.ivDeleteAll:
                AlertDialogBuilder.create(this)
                        .setTitle(getString(R.string.delete))
                        .setMessage(getString(R.string.delete_all_alert))
                        .setPositiveText(getString(R.string.text_yes))
                        .setNegativeText(getString(R.string.text_no))
                        .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                clearCart();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                break;
        }
    }


    private void setupOrderList() {
        // Called by every reload, so each reload creates a new adapter and listener over the
        // current list.
        tvCartItems.setText(getString(R.string.cart_items) + " (" + (cartItems.size()) + ") ");
        tvCharge.setText(getString(R.string.currency_symbol) + amountFormat.format(cartCharge));
        orderDetailAdapter = new OrderSummaryAdapter(this, cartItems, 0, paymentStatus, source);
        orderDetailAdapter.setOnOrderUpdateListener(new OrderSummaryAdapter.OnOrderUpdateListener() {
            @Override
            public void onOrderUpdated(boolean isUpdated1) {
                // isUpdate keeps the latest flag for the continue button. When the last item is
                // removed, the screen finishes instead of showing an empty list.
                isUpdate = isUpdated1;
                if (cartItems.size() > 0) {
                    tvCartItems.setText(getString(R.string.cart_items) + " (" + (cartItems.size()) + ") ");
                    tvCharge.setText(getString(R.string.currency_symbol) + amountFormat.format(cartCharge));
                    orderDetailAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rvOrderSummary.setLayoutManager(layoutManager);
        rvOrderSummary.setAdapter(orderDetailAdapter);
    }

    private void reloadCart() {
        cartItems.clear();
        cartItems.addAll(SessionStore.getChargeDataList());
        cartCharge = SessionStore.getCharge();
        setupOrderList();
    }

    /**
     * RESULT_FIRST_USER differs from OK and CANCELED, so a caller can tell that the cart was
     * emptied. SessionStore's list and charge are reset too, so no later reload brings the items
     * back.
     */
    private void clearCart() {
        cartItems.clear();
        SessionStore.getChargeDataList().clear();
        SessionStore.setCharge(0);
        setResult(Activity.RESULT_FIRST_USER, new Intent());
        finish();
    }

    private void handleAction(final String tag) {
        // Saving first means every branch below, including back, leaves SessionStore matching this
        // screen's edits.
        SessionStore.setChargeDataList(cartItems);
        SessionStore.setCharge(cartCharge);
        AppLogger.logInfo("chargeAmount", "==" + cartCharge);
        AppLogger.logInfo("CommonData.getCharge()", "==" + SessionStore.getCharge());
        Intent i = new Intent();
        switch (tag) {
            case "ivBack":

                // When opened from the order summary, this returns OK and flags
                // OrderSummaryActivity for refresh. Otherwise it reopens AddOrderActivity in edit
                // mode, which seeds its cart from the SessionStore values just saved.
                if (isFromOrderSummary) {
                    setResult(Activity.RESULT_OK, i);
                    OrderSummaryActivity.refreshRequired = true;
                } else {
                    Intent intent = new Intent(this, AddOrderActivity.class);
                    intent.putExtra("isFromOrderSummary", isFromOrderSummary);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("orderMode", orderMode);
                    startActivity(intent);
                }
                finish();
                break;
            case "btnAddNew":
                Intent intent = new Intent(this, AddOrderActivity.class);
                intent.putExtra("isFromOrderSummary", isFromOrderSummary);
                intent.putExtra("isEdit", true);
                intent.putExtra("orderMode", orderMode);
                startActivity(intent);
                finish();
                break;


            case "btnContinue":
                // From the order summary, the result is OK only if the adapter reported an update,
                // otherwise CANCELED. From anywhere else, the order summary is started with the
                // same orderMode.
                if (isFromOrderSummary) {
                    if (isUpdate) {
                        setResult(Activity.RESULT_OK, i);
                    } else {
                        setResult(Activity.RESULT_CANCELED, i);
                    }
                } else
                    startActivity(new Intent(this, OrderSummaryActivity.class).putExtra("orderMode", orderMode));
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so later resumes do not reload again.
        if (refreshOnResume) {
            refreshOnResume = false;
            reloadCart();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware Back takes the same path as the toolbar back button, so the cart is saved
        // either way.
        handleAction("ivBack");
    }
}
