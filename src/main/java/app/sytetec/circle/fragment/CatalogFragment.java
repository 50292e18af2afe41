/*
 * Shows a tabbed catalog pager above a cart bar whose subtotal and item count come from the static
 * cart state on AddOrderActivity, and moves on from there to a cart summary or an order summary
 * screen. newInstance packs tab names, categories, two flags, an order mode and an order id into
 * the arguments, and onCreate reads them back into fields. onViewCreated then shows either the
 * no-records text or the catalog, in which case it binds the cart bar, wires its two click
 * handlers and builds the pager. The cart bar's count and subtotal views sit in static fields so
 * that updateCartSummary can refresh them without an instance, and onDestroyView releases them.
 * The host context must implement OnCatalogInteractionListener, or onAttach throws.
 */
package app.sytetec.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sytetec.R;
import app.sytetec.circle.adapter.MenuPagerAdapter;
import app.sytetec.circle.activity.AddOrderActivity;
import app.sytetec.circle.activity.CartSummaryActivity;
import app.sytetec.circle.activity.OrderSummaryActivity;
import app.sytetec.circle.models.CatalogData.Category;
import app.sytetec.circle.plugin.CircularTextView;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.fragments.AbstractDodoFragment;

import java.util.ArrayList;

public class CatalogFragment extends AbstractDodoFragment {

    /**
     * Argument keys shared by newInstance and onCreate. If a key is missing from the Bundle, the
     * list getters return null and the list fields become null, so onViewCreated would fail on
     * size().
     */
    private static final String CATEGORY_LIST = "CATEGORY_LIST";
    private static final String TAB_LIST = "TAB_LIST";
    private static final String IS_EDIT = "IS_EDIT";
    private static final String IS_FROM_ORDER_SUMMARY = "IS_FROM_ORDER_SUMMARY";
    private static final String ORDER_MODE = "ORDER_MODE";
    private static final String ORDER_ID = "ORDER_ID";

    private OnCatalogInteractionListener mListener;

    /**
     * These empty lists only survive when the fragment has no arguments at all; otherwise onCreate
     * replaces them with the Bundle values.
     */
    private ArrayList<String> tabList = new ArrayList<>();
    private ArrayList<Category> categoryList = new ArrayList<>();
    private boolean isEdit = false;
    private boolean isFromOrderSummary = false;

    private LinearLayout llCharge;
    private RelativeLayout rlCartSummary, rlRoot;
    /**
     * These views are static so that updateCartSummary can reach them without an instance. They
     * hold the views from the latest view created with a non-empty catalog, until that view is
     * destroyed.
     */
    private static CircularTextView circularTvCount;
    private TextView tvNoRecords;
    private static TextView tvCharge;
    private ViewPager pager;
    private TabLayout tabs;

    private MenuPagerAdapter catalogPagerAdapter;
    private Activity activity;
    /**
     * Stays 1 only without arguments; with arguments but no ORDER_MODE entry, getInt yields 0.
     */
    private int orderMode = 1;

    public CatalogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabList = getArguments().getStringArrayList(TAB_LIST);
            categoryList = getArguments().getParcelableArrayList(CATEGORY_LIST);
            isEdit = getArguments().getBoolean(IS_EDIT);
            isFromOrderSummary = getArguments().getBoolean(IS_FROM_ORDER_SUMMARY);
            orderMode = getArguments().getInt(ORDER_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.circle_fragment_catalog, container, false);
    }

    /**
     * Must run after onViewCreated has assigned pager and tabs, since both are dereferenced here.
     */
    private void setupPager() {
        try {
            catalogPagerAdapter = new MenuPagerAdapter(activity, getChildFragmentManager(), tabList, categoryList);
            pager.setAdapter(catalogPagerAdapter);
            // A limit equal to the tab count keeps every category page alive on both sides of the
            // current one, so pages are not rebuilt when swiped out of view.
            pager.setOffscreenPageLimit(tabList.size());

            // Converts 10dp to pixels for the gap between pages, e.g. 20 px on a screen with a
            // density of 2.0.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);

            // Fills the tabs from the adapter's page titles and keeps tab selection and swiping in
            // step.
            tabs.setupWithViewPager(pager);
        } catch (Exception ex) {
            // Any failure here is only printed, which leaves the catalog area without pages and
            // the cart bar still usable.
            ex.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached for the click handlers and the pager adapter, which use it after this method
        // returns.
        activity = getActivity();

        rlRoot = (RelativeLayout) view.findViewById(R.id.rlRoot);
        tvNoRecords = (TextView) view.findViewById(R.id.tvNoRecords);
        // Both lists must be non-empty. Otherwise only the no-records text shows, and the cart
        // views, pager and tabs are never looked up, so the static cart fields are left as they
        // were.
        if (tabList.size() > 0 && categoryList.size() > 0) {
            tvNoRecords.setVisibility(View.GONE);
            rlRoot.setVisibility(View.VISIBLE);
            llCharge = (LinearLayout) view.findViewById(R.id.llCharge);
            rlCartSummary = (RelativeLayout) view.findViewById(R.id.rlCartSummary);
            circularTvCount = (CircularTextView) view.findViewById(R.id.circularTvCount);
            tvCharge = (TextView) view.findViewById(R.id.tvCharge);
            pager = (ViewPager) view.findViewById(R.id.pager);
            tabs = (TabLayout) view.findViewById(R.id.tabs);

            // Fills the cart bar from the cart's current state. Later changes reach it only
            // through updateCartSummary.
            tvCharge.setText("Subtotal \u20b9" + AddOrderActivity.amountFormat2.format(AddOrderActivity.cartCharge));
            circularTvCount.setText(String.valueOf(AddOrderActivity.cartItems.size()));
            circularTvCount.setSolidColor("#f25f43");
            circularTvCount.setStrokeWidth(0);
            rlCartSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With items in the cart, copies the cart into SessionStore, marks
                    // CartSummaryActivity to refresh on resume, passes both flags on, and finishes
                    // the host before opening the cart summary. An empty cart only shows a toast.
                    if (AddOrderActivity.cartItems.size() > 0) {
                        Intent intent = new Intent(getActivity(), CartSummaryActivity.class);
                        SessionStore.getChargeDataList().clear();
                        SessionStore.setChargeDataList(AddOrderActivity.cartItems);
                        SessionStore.setCharge(AddOrderActivity.cartCharge);
                        CartSummaryActivity.refreshOnResume = true;
                        intent.putExtra("isFromOrderSummary", isFromOrderSummary);
                        intent.putExtra("orderMode", orderMode);
                        activity.finish();
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, getString(R.string.cart_empty), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            llCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AddOrderActivity.cartItems.size() > 0) {
                        if (isEdit) {
                            // Edit mode needs items and a charge above zero. With items but a zero
                            // charge the click does nothing and shows no toast.
                            if (AddOrderActivity.cartCharge > 0.00f) {
                                SessionStore.getChargeDataList().clear();
                                SessionStore.setChargeDataList(AddOrderActivity.cartItems);
                                SessionStore.setCharge(AddOrderActivity.cartCharge);

                                // Opened from the order summary, the cart is only flagged as
                                // updated and the host is finished. Otherwise a fresh order
                                // summary is started first.
                                if (!isFromOrderSummary) {
                                    Intent intent = new Intent(getActivity(), OrderSummaryActivity.class);
                                    intent.putExtra("orderMode", orderMode);
                                    startActivity(intent);
                                } else {
                                    OrderSummaryActivity.isCartUpdated = true;
                                }
                                activity.finish();
                            }

                        } else {
                            // The non-edit path starts the order summary before writing the cart
                            // into SessionStore. All of it happens within the same click, before
                            // the host is finished.
                            if (AddOrderActivity.cartCharge > 0.00f) {

                                Intent intent = new Intent(getActivity(), OrderSummaryActivity.class);
                                intent.putExtra("orderMode", orderMode);
                                startActivity(intent);
                                CartSummaryActivity.refreshOnResume = true;


                                SessionStore.getChargeDataList().clear();
                                SessionStore.setChargeDataList(AddOrderActivity.cartItems);
                                SessionStore.setCharge(AddOrderActivity.cartCharge);
                                activity.finish();
                            }
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.cart_empty), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Runs last, after pager and tabs have been assigned above.
            setupPager();
        } else {
            tvNoRecords.setVisibility(View.VISIBLE);
            rlRoot.setVisibility(View.GONE);
        }

    }

    /**
     * Refreshes the subtotal and item count shown in the cart bar.
     */
    public static void updateCartSummary() {
        // Does nothing unless a view created through the catalog branch is still alive, because
        // these static fields are null otherwise.
        if (tvCharge == null || circularTvCount == null) {
            return;
        }
        tvCharge.setText("Subtotal \u20b9" + AddOrderActivity.amountFormat2.format(AddOrderActivity.cartCharge));
        circularTvCount.setText(String.valueOf(AddOrderActivity.cartItems.size()));
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // Clears the statics only when they point into this fragment's own view. Destroying an
        // older catalog view therefore does not blank the cart bar of a newer one that has since
        // replaced them.
        if (root != null && tvCharge == root.findViewById(R.id.tvCharge)) {
            tvCharge = null;
            circularTvCount = null;
        }
        super.onDestroyView();
    }

    /**
     * Must be implemented by the activity that hosts this fragment.
     */
    public interface OnCatalogInteractionListener {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks the interface, instead of failing later.
        if (context instanceof OnCatalogInteractionListener) {
            mListener = (OnCatalogInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment does not keep the activity.
        mListener = null;
    }

    /**
     * Builds the fragment only through arguments, so the values are restored with it when the
     * system recreates it; the categories travel as Parcelables.
     */
    public static CatalogFragment newInstance(ArrayList<String> tabList, ArrayList<Category> categoryList,
                                              boolean isEdit, boolean isFromOrderSummary, int orderMode, String orderId) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(TAB_LIST, tabList);
        args.putParcelableArrayList(CATEGORY_LIST, categoryList);
        args.putBoolean(IS_EDIT, isEdit);
        args.putBoolean(IS_FROM_ORDER_SUMMARY, isFromOrderSummary);
        args.putInt(ORDER_MODE, orderMode);
        args.putString(ORDER_ID, orderId);
        fragment.setArguments(args);

        return fragment;
    }
}
