/*
 * Builds or edits an order by swapping a catalog fragment and a register fragment in one
 * container, with a toolbar cart button whose badge shows the size of the static cartItems list.
 * On create it reads the edit flags from the intent and resets the static cart, seeding it from
 * SessionStore when editing. Depending on business control status 14, it then either fetches the
 * catalog first or shows the default fragment at once. cartItems and cartCharge are public
 * statics, and updateCartBadge only re-reads the list size, so any code that changes the list must
 * call it to keep the badge current. Tapping the cart copies the cart into SessionStore and hands
 * off to CartSummaryActivity.
 */
package app.sytetec.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.fragment.CatalogFragment;
import app.sytetec.circle.fragment.RegisterFragment;
import app.sytetec.circle.models.CatalogData.CatalogResponse;
import app.sytetec.circle.models.CatalogData.Category;
import app.sytetec.circle.models.ChargeData;
import app.sytetec.circle.plugin.CircularTextView;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.status.StatusTypes;
import app.sytetec.utils.AppLogger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * <h>AddOrderActivity</h>
 * Class is the parent activity for adding new order through catalog fragment or item listing fragment
 *
 */
public class AddOrderActivity extends AbstractDodoActivity implements StatusTypes, CatalogFragment.OnCatalogInteractionListener, RegisterFragment.RegisterListener {

    /**
     * One cart shared by every instance. initViews and onDestroy both clear it, so it lasts for a
     * single AddOrderActivity session.
     */
    public static ArrayList<ChargeData> cartItems = new ArrayList<>();
    private RelativeLayout rlCart;
    private TextView tvRegister, tvCatalog;
    public CircularTextView cartBadge;
    private Toolbar toolbar;
    private ArrayList<String> tabList = new ArrayList<>();
    private ArrayList<Category> categoryList = new ArrayList<>();
    private int orderMode = 1;
    private boolean isEdit = false;
    /**
     * Running cart total, reset at the same points as cartItems.
     */
    public static double cartCharge = 0;
    private boolean isFromOrderSummary = false;

    /**
     * Two fixed decimals with grouping; for example, 1234.5 becomes "1,234.50" in an English
     * locale.
     */
    public static NumberFormat amountFormat2 = new DecimalFormat("###,###,##0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_add_order);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.add_order_header));
        initViews();
        // A non-zero status at index 14 means the catalog is fetched first, and loadCatalog calls
        // showDefaultFragment when the response arrives. On the direct path below, tabList and
        // categoryList are still empty.
        if (SessionStore.getBusinessControlStatuses().get(14) != 0) {
            loadCatalog();
        } else {
            showDefaultFragment();
        }
    }

    /**
     * show catalog fragment or item listing fragment based on business control settings
     */
    private void showDefaultFragment() {
        // Branches are checked in order: index 16 zero gives the catalog with the cart button
        // hidden; otherwise index 14 zero gives the register with the cart button visible;
        // otherwise the catalog. For example, 16=1 and 14=0 gives the register screen.
        if (SessionStore.getBusinessControlStatuses().get(16) == 0) {
            rlCart.setVisibility(View.GONE);
            replaceFragment(CatalogFragment.newInstance(tabList, categoryList, isEdit, isFromOrderSummary, orderMode, getIntent().getStringExtra("recordId")), "CatalogFragment");
        } else if (SessionStore.getBusinessControlStatuses().get(14) == 0) {
            rlCart.setVisibility(View.VISIBLE);
            replaceFragment(RegisterFragment.newInstance(isEdit, isFromOrderSummary, orderMode, getIntent().getStringExtra("recordId")), "RegisterFragment");
        } else {
            rlCart.setVisibility(View.GONE);
            replaceFragment(CatalogFragment.newInstance(tabList, categoryList, isEdit, isFromOrderSummary, orderMode, getIntent().getStringExtra("recordId")), "CatalogFragment");
        }
    }


    private void replaceFragment(Fragment fragment, String tag) {
        // Every swap is pushed on the back stack, but onBackPressed is overridden to finish, so
        // Back leaves the activity instead of popping fragments. Committing with state loss lets
        // the swap run even if the network callback arrives after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_add_order, fragment, tag).addToBackStack(tag).setTransition(4099).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            // Each tab click restyles both tabs so only the chosen one has the main style. The
            // cart button is shown only with the register fragment.
            case R.id.tvRegister:
                tvCatalog.setBackground(ContextCompat.getDrawable(this, R.drawable.payment_gateway_selector));
                tvCatalog.setTextColor(ContextCompat.getColor(this, R.color.text_color_light_selector));
                tvRegister.setBackground(ContextCompat.getDrawable(this, R.drawable.main_item_selector));
                tvRegister.setTextColor(ContextCompat.getColor(this, R.color.main_btn_text_selector));
                rlCart.setVisibility(View.VISIBLE);
                replaceFragment(RegisterFragment.newInstance(isEdit, isFromOrderSummary, orderMode, getIntent().getStringExtra("recordId")), "RegisterFragment");
                break;

            case R.id.tvCatalog:
                tvRegister.setBackground(ContextCompat.getDrawable(this, R.drawable.payment_gateway_selector));
                tvRegister.setTextColor(ContextCompat.getColor(this, R.color.text_color_light_selector));
                tvCatalog.setBackground(ContextCompat.getDrawable(this, R.drawable.main_item_selector));
                tvCatalog.setTextColor(ContextCompat.getColor(this, R.color.main_btn_text_selector));
                rlCart.setVisibility(View.GONE);
                replaceFragment(CatalogFragment.newInstance(tabList, categoryList, isEdit, isFromOrderSummary, orderMode, getIntent().getStringExtra("recordId")), "CatalogFragment");
                break;
        }
    }

    private void initViews() {
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvCatalog = (TextView) findViewById(R.id.tvCatalog);

        rlCart = (RelativeLayout) toolbar.findViewById(R.id.rlCart);
        cartBadge = (CircularTextView) toolbar.findViewById(R.id.circularTvItemCount);
        cartBadge.setText(String.valueOf(cartItems.size()));
        cartBadge.setSolidColor("#f25f43");
        cartBadge.setStrokeWidth(0);

        // The flags are read before the cart reset because isEdit decides whether the cart is
        // seeded from the saved order.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isFromOrderSummary = getIntent().getBooleanExtra("isFromOrderSummary", false);
        orderMode = getIntent().getIntExtra("orderMode", 1);
        // Clearing first drops leftovers from an earlier session before the saved items and charge
        // are optionally copied in.
        cartItems.clear();
        cartCharge = 0;
        if (isEdit) {
            setupToolbar(toolbar, getString(R.string.edit_order_header));
            //copy item details
            cartItems.addAll(SessionStore.getChargeDataList());
            cartCharge = SessionStore.getCharge();
        } else {
            setupToolbar(toolbar, getString(R.string.add_order_header));
        }


        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty cart only shows a toast. Otherwise the cart is stored in SessionStore
                // and refreshOnResume is set, so CartSummaryActivity reloads from SessionStore
                // when it resumes.
                if (cartItems.size() > 0) {
                    Intent i = new Intent(AddOrderActivity.this, CartSummaryActivity.class);
                    SessionStore.getChargeDataList().clear();
                    SessionStore.setChargeDataList(cartItems);
                    SessionStore.setCharge(cartCharge);
                    CartSummaryActivity.refreshOnResume = true;
                    i.putExtra("isFromOrderSummary", isFromOrderSummary);
                    i.putExtra("orderMode", orderMode);
                    // This activity ends here, so its onDestroy later resets the static cart.
                    // CartSummaryActivity reads the cart from SessionStore instead.
                    finish();
                    startActivity(i);
                } else Toast.makeText(AddOrderActivity.this, getString(R.string.cart_empty), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * calls catalog list web service
     */
    private void loadCatalog() {
        RequestParams params = new RequestParams.Builder()
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("access_token", SessionStore.getAccessToken())
                .build();
        AppLogger.logVerbose("map keys = ", params.getParams().keySet().toString());
        RetrofitClient.getApi().getCatalog(params.getParams()).enqueue(new ApiCallback<CatalogResponse>(this, true, true) {
            @Override
            public void onSuccess(final CatalogResponse response) {
                // Both lists are emptied before refilling so that repeated loads do not duplicate
                // tabs.
                tabList.clear();
                categoryList.clear();
                // Extra charges are replaced only for a new order; when editing, the ones already
                // in OrderSummaryActivity are kept.
                if (!isEdit) {
                    OrderSummaryActivity.extraCharges.clear();
                    OrderSummaryActivity.extraCharges.addAll(response.getData().getExtraCharges());
                }
                // With no categories, tabList stays empty and the catalog fragment gets empty
                // lists. Otherwise the tab names follow category order and both lists are saved to
                // SessionStore.
                if (response.getData().getCategories() != null) {
                    for (int i = 0; i < response.getData().getCategories().size(); i++) {
                        tabList.add(response.getData().getCategories().get(i).getName());
                    }
                    categoryList = response.getData().getCategories();
                    SessionStore.setCatalogTabs(tabList);
                    SessionStore.setCatalogCategories(categoryList);
                }
                showDefaultFragment();
            }

            @Override
            public void onFailure(ErrorResponse error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting here means the next reader of these statics starts from an empty cart with a
        // total of 0.
        cartItems.clear();
        cartCharge = 0;
    }

    public void updateCartBadge() {
        cartBadge.setText(String.valueOf(cartItems.size()));
    }
}
