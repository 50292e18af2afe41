/*
 * Shows a business's orders split into take-away, delivery and dine-in tabs, each hosted as a
 * child fragment in one container. When the view is created it wires up the tab buttons and
 * fetches orders through the Retrofit API. It sorts the result by order mode into three lists,
 * which it writes back to SessionStore. After a plain load it picks a default tab from the
 * business control statuses. Later loads triggered by the static needsReload flag refresh the tab
 * already shown instead. Tab switches go through showFragment, which replaces the child container
 * after a short delay and records the current tab's tag.
 */
package app.sytetec.circle.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.models.OrdersData.Order;
import app.sytetec.circle.models.OrdersData.OrdersResponse;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.status.StatusTypes;
import app.sytetec.circle.util.dialog.SingleButtonDialog;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.utils.AppLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be attached to a context that implements OrderFragmentListener, otherwise onAttach throws;
 * it also serves as the take-away tab's interaction listener.
 */
public class OrderFragment extends AbstractDodoFragment implements StatusTypes, TakeAwayFragment.OnTakeAwayInteractionListener {

    private OrderFragmentListener mListener;
    private HomeActivity homeActivity;
    /**
     * Tag of the child fragment last placed in the container; empty until the first delayed
     * transaction runs, and reset to empty before a default tab is chosen so that tab is never
     * skipped.
     */
    private String lastAddedFragmentTag = "";
    /**
     * The three lists start from the orders cached in SessionStore; each successful load clears
     * and refills them, then stores them back.
     */
    private ArrayList<Order> takeAwayOrders = SessionStore.getTakeAwayOrders();
    private ArrayList<Order> dineInOrders = SessionStore.getDineInOrders();
    private ArrayList<Order> deliveryOrders = SessionStore.getDeliveryOrders();
    private Button btnDelivery, btnDineIn, btnTakeAway;
    /**
     * Static, so it is shared by every instance; when true, onResume forces a load with the
     * loading indicator, and the success handler resets it and refreshes the current tab with
     * false.
     */
    public static boolean needsReload = false;
    private TextView tvError;
    private View underline;
    private LinearLayout llOrderType;
    /**
     * Passed to ApiCallback when the request is built, and also decides whether a non-403 error
     * shows a retry dialog; only a successful load sets it back to false.
     */
    private boolean showLoading = false;
    /**
     * Number of order-type buttons made visible by the last selectDefaultOrderType call.
     */
    private int count = 0;
    /**
     * When true, the next successful load refreshes the current tab with true instead of choosing
     * a default tab.
     */
    private boolean isRefresh = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.circle_fragment_order, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        // The cast requires the host to be a HomeActivity; any other host throws
        // ClassCastException here.
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().circleLabel);
        btnTakeAway = (Button) v.findViewById(R.id.btnTakeAway);
        btnDelivery = (Button) v.findViewById(R.id.btnDelivery);
        btnDineIn = (Button) v.findViewById(R.id.btnDineIn);
        tvError = (TextView) v.findViewById(R.id.tvError);
        llOrderType = (LinearLayout) v.findViewById(R.id.llOrderType);
        underline = v.findViewById(R.id.underline);
        setupClickListeners();
        // The first load always shows the loading indicator and, on success, falls through to
        // selectDefaultOrderType unless needsReload is already true.
        showLoading = true;
        loadOrders();
    }

    private void selectDefaultOrderType() {
        // Reset so buttons counted on an earlier load are not added again.
        count = 0;
        // keys 18, 19 and 17 hold the take-away, delivery and dine-in flags; 0 shows the button
        if (SessionStore.getBusinessControlStatuses().get(18) == 0) {
            btnTakeAway.setVisibility(View.VISIBLE);
            count++;
            // The click runs the listener below, so the chosen tab is styled and shown; delivery
            // is clicked only when the take-away status is 1, and dine-in only when both take-away
            // and delivery are 1.
            btnTakeAway.performClick();
        }
        if (SessionStore.getBusinessControlStatuses().get(19) == 0) {
            btnDelivery.setVisibility(View.VISIBLE);
            count++;
            if (SessionStore.getBusinessControlStatuses().get(18) == 1)
                btnDelivery.performClick();
        }
        if (SessionStore.getBusinessControlStatuses().get(17) == 0) {
            btnDineIn.setVisibility(View.VISIBLE);
            count++;
            if (SessionStore.getBusinessControlStatuses().get(18) == 1 && SessionStore.getBusinessControlStatuses().get(19) == 1)
                btnDineIn.performClick();
        }
        AppLogger.logInfo("count order", "==" + count);
        // Example: statuses 18=1, 19=0, 17=0 make delivery and dine-in visible, click delivery,
        // and give count 2, so the button row and underline appear; with a single button the tab
        // shows without the selector row.
        if (count >= 2) {
            llOrderType.setVisibility(View.VISIBLE);
            underline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderFragmentListener) {
            mListener = (OrderFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Sets the support Fragment's private mChildFragmentManager to null by reflection after
        // detaching; if the field is missing or not accessible, the exception is rethrown
        // unchecked, so detaching fails loudly.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInteraction(Uri uri) {
        // Calls the lifecycle method directly, which reloads only when needsReload is set.
        onResume();
    }

    public interface OrderFragmentListener {

    }

    private void setupClickListeners() {
        // Each tab listener gives its own button the main style and the other two the secondary
        // style, then passes its child fragment to showFragment; a new fragment is built on every
        // click, even when showFragment then ignores it.
        btnTakeAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //change button style
                btnDineIn.setBackgroundResource(R.drawable.secondary_btn_selector);
                btnDineIn.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.secondary_btn_text_selector));
                btnDelivery.setBackgroundResource(R.drawable.secondary_btn_selector);
                btnDelivery.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.secondary_btn_text_selector));
                btnTakeAway.setBackgroundResource(R.drawable.main_interaction_btn_selector);
                btnTakeAway.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.main_btn_text_selector));

                //show fragment
                showFragment(TakeAwayFragment.newInstance(takeAwayOrders), "TakeAwayFragment");
            }
        });

        btnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //change button style
                btnDineIn.setBackgroundResource(R.drawable.secondary_btn_selector);
                btnDineIn.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.secondary_btn_text_selector));
                btnTakeAway.setBackgroundResource(R.drawable.secondary_btn_selector);
                btnTakeAway.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.secondary_btn_text_selector));
                btnDelivery.setBackgroundResource(R.drawable.main_interaction_btn_selector);
                btnDelivery.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.main_btn_text_selector));
                //show fragment
                showFragment(DeliveryFragment.newInstance(deliveryOrders), "DeliveryFragment");
            }
        });

        btnDineIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //change button style
                btnDelivery.setBackgroundResource(R.drawable.secondary_btn_selector);
                btnDelivery.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.secondary_btn_text_selector));
                btnTakeAway.setBackgroundResource(R.drawable.secondary_btn_selector);
                btnTakeAway.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.secondary_btn_text_selector));
                btnDineIn.setBackgroundResource(R.drawable.main_interaction_btn_selector);
                btnDineIn.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.main_btn_text_selector));
                //show fragment
                showFragment(new DineInFragment(), "DineInFragment");
            }
        });

        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the load with whatever value showLoading currently holds.
                loadOrders();
            }
        });
    }


    public void showFragment(final Fragment fragment, final String tag) {
        // Tags are compared by reference; callers pass string literals, so clicking the tab
        // already shown does nothing. The tag is recorded only after the delay, so two clicks
        // within 100 ms both post a transaction.
        if (lastAddedFragmentTag != tag) {
            final android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the fragment may have been detached during the delay
                    if (!isFragmentActive()) {
                        return;
                    }
                    // Replaces the container's content and pushes it onto the child back stack;
                    // commitAllowingStateLoss lets the commit proceed even after the state has
                    // been saved.
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_order, fragment, tag)
                            .addToBackStack(tag)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commitAllowingStateLoss();
                    lastAddedFragmentTag = tag;
                }
            }, 100);
        }
    }

    private void loadOrders() {
        // The loading indicator is forced only when nothing is cached; otherwise showLoading keeps
        // its previous value.
        if (SessionStore.getTakeAwayOrders().isEmpty() && SessionStore.getDeliveryOrders().isEmpty() && SessionStore.getDineInOrders().isEmpty()) {
            showLoading = true;
        }
        RequestParams mRequestParams = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId())
                .build();
        // showLoading is read now, when the callback is created, so later changes do not affect
        // this request's indicator.
        RetrofitClient.getApi().orders(mRequestParams.getParams()).enqueue(new ApiCallback<OrdersResponse>(getActivity(), showLoading, false) {
            @Override
            public void onSuccess(OrdersResponse ordersResponse) {
                showLoading = false;
                List<Order> orders = ordersResponse.getData().getOrders();
                // The lists are cleared before sorting so a new response fully replaces the old
                // orders; a null or empty order list leaves all three empty.
                dineInOrders.clear();
                takeAwayOrders.clear();
                deliveryOrders.clear();
                if (orders != null && orders.size() > 0) {
                    // Orders with any mode other than 0, 1 or 2 match no case and are dropped.
                    for (int i = 0; i < orders.size(); i++) {
                        // order mode: 0 dine-in, 1 take-away, 2 delivery
                        switch (orders.get(i).getOrderMode()) {
                            case 0:
                                dineInOrders.add(orders.get(i));
                                break;
                            case 1:
                                takeAwayOrders.add(orders.get(i));
                                break;
                            case 2:
                                deliveryOrders.add(orders.get(i));
                                break;
                        }
                    }
                }
                //save orders in session store
                SessionStore.setTakeAwayOrders(takeAwayOrders);
                SessionStore.setDeliveryOrders(deliveryOrders);
                SessionStore.setDineInOrders(dineInOrders);
                // Any exception here, such as a null from findFragmentByTag when the tagged child
                // is absent, is caught and only printed.
                try {
                    if (needsReload) {
                        needsReload = false;
                        // Only the tab named by lastAddedFragmentTag is refreshed; if no tab has
                        // been shown yet, no case matches and nothing happens.
                        switch (lastAddedFragmentTag) {
                            case "DineInFragment":
                                ((DineInFragment) getChildFragmentManager().findFragmentByTag("DineInFragment")).refreshOrders(false);
                                break;
                            case "TakeAwayFragment":
                                ((TakeAwayFragment) getChildFragmentManager().findFragmentByTag("TakeAwayFragment")).refresh(false);
                                break;
                            case "DeliveryFragment":
                                ((DeliveryFragment) getChildFragmentManager().findFragmentByTag("DeliveryFragment")).refreshOrders(false);
                                break;
                        }
                    } else if (isRefresh) {
                        isRefresh = false;
                        switch (lastAddedFragmentTag) {
                            case "DineInFragment":
                                ((DineInFragment) getChildFragmentManager().findFragmentByTag("DineInFragment")).refreshOrders(true);
                                break;
                            case "TakeAwayFragment":
                                ((TakeAwayFragment) getChildFragmentManager().findFragmentByTag("TakeAwayFragment")).refresh(true);
                                break;
                            case "DeliveryFragment":
                                ((DeliveryFragment) getChildFragmentManager().findFragmentByTag("DeliveryFragment")).refreshOrders(true);
                                break;
                        }
                    } else {
                        // Cleared so that showFragment treats the tab chosen next as new.
                        lastAddedFragmentTag = "";
                        selectDefaultOrderType();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // A 403 always shows the session-expired dialog; other errors show a retry dialog
                // only when the loading indicator was requested, and are otherwise silent.
                if (errorResponse.getStatusCode() == 403) {
                    AbstractDodoActivity.showSessionExpiredDialog(getActivity(), errorResponse.getMessage());
                } else if (showLoading) {
                    SingleButtonDialog.create(getActivity())
                            .setMessage(errorResponse.getMessage())
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // showLoading is still true here because only success resets
                                    // it, so the retry shows the indicator again.
                                    loadOrders();
                                }
                            }).show();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        //check if order needs reload
        if (needsReload) {
            showLoading = true;
            loadOrders();
        }
    }
}
