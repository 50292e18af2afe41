/*
 * Shows the bill of an order and moves it on to payment. The order is either a new one, taken from
 * the cart in SessionStore, or an open one fetched by orderId, whose items are copied into that
 * same cart. showOrder copies the cart, builds both adapters and calls computeBill. computeBill
 * sums the lines, merges the taxes by id, adds the extra charges that apply to orderMode, and
 * keeps the result in paymentData for the next screen. The static flags let other screens ask for
 * a recompute on resume. A RESULT_OK coming back from the payment chain empties the cart, marks
 * OrderFragment for reload and closes this screen.
 */
package app.sytetec.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.adapter.ExtraChargeAdapter;
import app.sytetec.circle.adapter.OrderSummaryAdapter;
import app.sytetec.circle.fragment.OrderFragment;
import app.sytetec.circle.models.CatalogData.ExtraCharge;
import app.sytetec.circle.models.CatalogData.Tax;
import app.sytetec.circle.models.ChargeData;
import app.sytetec.circle.models.OrderSummaryData.ChargesApplied;
import app.sytetec.circle.models.OrderSummaryData.GetOrderDetailsResponse;
import app.sytetec.circle.models.OrderSummaryData.Item;
import app.sytetec.circle.models.OrderSummaryData.OrderDetails;
import app.sytetec.circle.models.OrderSummaryData.TaxApplied;
import app.sytetec.circle.models.PaymentData;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.status.StatusTypes;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The bill of an order: its items (the cart in SessionStore), the taxes of its items, its extra
 * charges (editable while unpaid) and the total. A new order is paid now or collected later (a
 * delivery order first asks for the customer); an open order (orderId, isEdit) is loaded from the
 * server and can be paid. The whole payment chain answers RESULT_OK, which closes this screen.
 */
public class OrderSummaryActivity extends AbstractDodoActivity {

    /** The extra charges of the order on screen: the catalog's for a new order. */
    public static ArrayList<ExtraCharge> extraCharges = new ArrayList<>();
    /** Set when the cart was changed on another screen, so the bill is worked out again. */
    public static boolean refreshRequired = false;
    /**
     * Works like refreshRequired; onResume checks both flags and clears both.
     */
    public static boolean isCartUpdated = false;

    /**
     * Request code for the collect-later, customer and payment screens; a RESULT_OK under it means
     * the order is finished.
     */
    private static final int ORDER_DONE = 100;
    /**
     * Request code for the cart editor; the result it returns decides whether this screen closes
     * or redraws.
     */
    private static final int EDIT_CART = 300;

    /**
     * The order mode from the intent, replaced by the server's value for a loaded order. Mode 2
     * changes the buttons and sends Pay now to customer details; the dine-in list starts orders
     * with 0.
     */
    private int orderMode = 1;
    /**
     * -1 means the order is new and has not been stored on the server.
     */
    private int orderId = -1;
    /**
     * 0 keeps Pay now visible; a loaded order sets it from the server.
     */
    private int paymentStatus = 0;
    private PaymentData paymentData;
    private ArrayList<ChargeData> items;
    private Toolbar toolbar;
    private RecyclerView rvItems, rvExtraCharges;
    private TextView tvSubtotal, tvTaxes, tvTotal;
    private Button btnCollectLater, btnPayNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_order_summary);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.circle_order_summary));
        rvItems = (RecyclerView) findViewById(R.id.rvItems);
        rvExtraCharges = (RecyclerView) findViewById(R.id.rvExtraCharges);
        tvSubtotal = (TextView) findViewById(R.id.tvSubtotal);
        tvTaxes = (TextView) findViewById(R.id.tvTaxes);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        btnCollectLater = (Button) findViewById(R.id.btnCollectLater);
        btnPayNow = (Button) findViewById(R.id.btnPayNow);
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        rvExtraCharges.setLayoutManager(new LinearLayoutManager(this));

        orderMode = getIntent().getIntExtra("orderMode", 1);
        orderId = getIntent().getIntExtra("orderId", -1);
        // The static flags outlive an instance, so they are cleared here to stop a stale request
        // from redrawing the new screen.
        refreshRequired = false;
        isCartUpdated = false;
        if (getIntent().getBooleanExtra("isEdit", false)) {
            loadOrder();
        } else {
            showOrder();
        }
    }

    /**
     * Puts an open order's items and charges where a new order keeps them, then shows it.
     */
    private void loadOrder() {
        // Loads the open order's details by business and order id.
        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("order_id", orderId)
                .build();
        RetrofitClient.getApi().getOrderDetails(params.getParams()).enqueue(new ApiCallback<GetOrderDetailsResponse>(this, true, true) {
            @Override
            public void onSuccess(GetOrderDetailsResponse response) {
                OrderDetails order = response.getData();
                // The server's mode and payment status replace the ones from the intent, so the
                // buttons and charge rules follow the stored order.
                orderMode = order.getOrderMode();
                paymentStatus = order.getPaymentStatus();
                ArrayList<ChargeData> items = new ArrayList<>();
                for (Item item : order.getOrderItems()) {
                    // Each server item is rebuilt as a ChargeData with its own taxes, so
                    // computeBill taxes it the same way as a cart item.
                    items.add(new ChargeData(item.getItemNote(), item.getItemCost(), item.getItemName(), item.getItemId(),
                            item.getItemQty(), item.getRecordId(), item.getLogId(), item.getTaxes()));
                }
                SessionStore.setChargeDataList(items);
                SessionStore.setCharge(order.getOriginalAmount());
                // The list is cleared first so that the catalog's charges do not stay next to the
                // order's own.
                extraCharges.clear();
                extraCharges.addAll(order.getExtraCharges());
                setupToolbar(toolbar, getString(R.string.circle_order_number, order.getOrderId()));
                showOrder();
            }

            @Override
            public void onFailure(ErrorResponse error) {
                // Only a 403 is handled here, with the session-expired dialog; any other failure
                // leaves the screen without items.
                if (error.getStatusCode() == 403) {
                    showSessionExpiredDialog(OrderSummaryActivity.this, error.getMessage());
                }
            }
        });
    }

    /**
     * Shows a copy of the cart: the screen that filled it clears its own list when it closes.
     */
    private void showOrder() {
        // Called again after every cart change, so the adapters are rebuilt over a fresh copy each
        // time.
        items = new ArrayList<>(SessionStore.getChargeDataList());
        OrderSummaryAdapter itemsAdapter = new OrderSummaryAdapter(this, items,
                StatusTypes.OrderStatus.NONE.value, paymentStatus, 0);
        rvItems.setAdapter(itemsAdapter);
        ExtraChargeAdapter chargeAdapter = new ExtraChargeAdapter(this, paymentStatus, orderMode, 0);
        chargeAdapter.setOnChargeUpdatedListener(new ExtraChargeAdapter.OnChargeUpdatedListener() {
            @Override
            public void onChargeUpdated() {
                computeBill();
            }
        });
        rvExtraCharges.setAdapter(chargeAdapter);
        // The charge adapter's listener also calls computeBill, so an edited charge updates the
        // total at once.
        computeBill();

        // Example: a new order in mode 0 shows Collect later and Pay now. A new order in mode 2
        // hides Collect later and labels the other button Customer details. A paid open order
        // shows neither button.
        boolean isNew = orderId == -1;
        btnCollectLater.setVisibility(isNew && orderMode != 2 ? View.VISIBLE : View.GONE);
        btnPayNow.setVisibility(paymentStatus == 0 ? View.VISIBLE : View.GONE);
        btnPayNow.setText(isNew && orderMode == 2 ? R.string.circle_customer_details : R.string.circle_pay_now);
    }

    /**
     * Subtotal of the items, each tax of the items summed over the bill (rate in percent of the
     * line), the charges that apply to this order mode, and their total.
     */
    private void computeBill() {
        // Example: two of an item at 50 give a line of 100; with a 5% tax that adds 5.00, so the
        // total is 105.00 plus any charges. Lines that share a tax id add into one TaxApplied. The
        // LinkedHashMap keeps the taxes in the order they first appear.
        double subtotal = 0;
        LinkedHashMap<Integer, TaxApplied> taxes = new LinkedHashMap<>();
        for (ChargeData item : items) {
            double line = item.getItem_cost() * item.getItem_qty();
            subtotal += line;
            if (item.getTaxes() != null) {
                for (Tax tax : item.getTaxes()) {
                    TaxApplied applied = taxes.get(tax.getId());
                    if (applied == null) {
                        applied = new TaxApplied(tax.getId(), tax.getName(), tax.getValue(), 0);
                        taxes.put(tax.getId(), applied);
                    }
                    // The running amount is rounded to cents after each line is added, so the tax
                    // total is a sum of values already rounded to cents.
                    applied.setAmount(round(applied.getAmount() + line * tax.getValue() / 100));
                }
            }
        }
        double taxAmount = 0;
        StringBuilder taxLines = new StringBuilder();
        for (TaxApplied tax : taxes.values()) {
            taxAmount += tax.getAmount();
            taxLines.append(taxLines.length() > 0 ? "\n" : "").append(tax.getName()).append(": ")
                    .append(getString(R.string.currency_symbol)).append(amountFormat.format(tax.getAmount()));
        }
        ArrayList<ChargesApplied> charges = new ArrayList<>();
        double chargeAmount = 0;
        for (ExtraCharge charge : extraCharges) {
            // A charge with a null neglectMode applies in every mode. Otherwise it is skipped when
            // the list contains the current orderMode.
            if (charge.getNeglectMode() == null || !charge.getNeglectMode().contains(orderMode)) {
                charges.add(new ChargesApplied(charge.getId(), charge.getName(), charge.getValue()));
                chargeAmount += charge.getValue();
            }
        }
        // The subtotal is rounded only when formatted for display, while the total is rounded to
        // cents here.
        double finalAmount = round(subtotal + taxAmount + chargeAmount);
        // paymentData holds the rounded tax and subtotal, the total, the merged taxes, the charges
        // that apply and the item list, and is passed on by startNext.
        paymentData = new PaymentData(round(taxAmount), round(subtotal), 0, 0, 0, finalAmount,
                new ArrayList<>(taxes.values()), charges, items);

        tvSubtotal.setText(getString(R.string.currency_symbol) + amountFormat.format(subtotal));
        tvTaxes.setText(taxLines);
        tvTaxes.setVisibility(taxes.isEmpty() ? View.GONE : View.VISIBLE);
        tvTotal.setText(getString(R.string.currency_symbol) + amountFormat.format(finalAmount));
    }

    /**
     * Rounds to two decimals through Math.round: 3.14159 becomes 314.159, then 314, then 3.14.
     */
    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvEditItems:
                Intent cart = new Intent(this, CartSummaryActivity.class);
                cart.putExtra("isFromOrderSummary", true);
                cart.putExtra("paymentStatus", paymentStatus);
                cart.putExtra("orderMode", orderMode);
                // Set before the cart screen starts so that it reloads when it comes into view.
                CartSummaryActivity.refreshOnResume = true;
                startActivityForResult(cart, EDIT_CART);
                break;
            case R.id.btnCollectLater:
                startNext(CollectLaterActivity.class);
                break;
            case R.id.btnPayNow:
                // A new delivery order (mode 2) first asks for the customer; every other order
                // goes straight to the payment modes.
                startNext(orderId == -1 && orderMode == 2 ? CustomerInformationActivity.class : PaymentModesActivity.class);
                break;
            default:
                super.onClick(view);
        }
    }

    /**
     * Each next screen gets the mode, the order id (-1 when new) and the bill, and is started
     * under ORDER_DONE.
     */
    private void startNext(Class<? extends Activity> next) {
        Intent intent = new Intent(this, next);
        intent.putExtra("orderMode", orderMode);
        intent.putExtra("orderId", orderId);
        intent.putExtra("paymentData", paymentData);
        startActivityForResult(intent, ORDER_DONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshRequired || isCartUpdated) {
            refreshRequired = false;
            isCartUpdated = false;
            showOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ORDER_DONE && resultCode == RESULT_OK) {
            // The cart is emptied once the order is done, so the next order starts with nothing in
            // it.
            SessionStore.setChargeDataList(new ArrayList<ChargeData>());
            SessionStore.setCharge(0);
            OrderFragment.needsReload = true;
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (requestCode == EDIT_CART && resultCode == RESULT_FIRST_USER) {
            finish();
        } else if (requestCode == EDIT_CART) {
            showOrder();
        }
    }
}
