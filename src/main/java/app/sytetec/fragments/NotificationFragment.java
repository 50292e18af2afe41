/*
 * Shows the merchant's push notifications in a RecyclerView and loads more as the user scrolls.
 * The first page is requested at offset 0 with a full-screen loader. Later pages are requested at
 * an offset equal to the number of rows already held, and only one paging request runs at a time.
 * Each response is appended to arrayList and given to the adapter. hasMorePages is then set by
 * comparing the list size with the server's total count.
 */
package app.sytetec.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.NotificationAdapter;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.databinding.ListWithEmptyBaseBinding;
import app.sytetec.retrofit.model.Notifications.NotificationModel;
import app.sytetec.retrofit.model.Notifications.NotificationResponseModel;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class NotificationFragment extends AbstractDodoFragment {

    private static final String TAG = "NotificationFragment";
    private ListWithEmptyBaseBinding fragmentBinding;
    private NotificationAdapter notificationAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Layout metrics from the latest downward scroll, used only to decide when the last row is
     * visible.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * isPagingApiInProgress blocks overlapping page requests. hasMorePages stops paging once every
     * row reported by the server is loaded.
     */
    private boolean isPagingApiInProgress, hasMorePages;
    /**
     * Every row loaded so far; its size is the offset used for the next page.
     */
    private ArrayList<NotificationModel> arrayList = new ArrayList<>();
    private HomeActivity homeActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification, container, false);
        View view = fragmentBinding.getRoot();
        setupList();
        return view;
    }

    private void setupList() {
        // The host must be a HomeActivity, whose toolbar shows the notifications title.
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().notificationsLabel);

        notificationAdapter = new NotificationAdapter(fragmentBinding.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        // vertical orientation
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fragmentBinding.recyclerView.setLayoutManager(layoutManager);
        fragmentBinding.recyclerView.setAdapter(notificationAdapter);

        // The first page is requested before the scroll listener is attached, so paging can begin
        // only after this load.
        fetchNotifications(0);
        fragmentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger a page load, so scrolling back up never
                // fetches.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (!isPagingApiInProgress && hasMorePages) {
                        // Loads more once the last row is on screen. For example, with 5 visible
                        // rows starting at position 5 out of 10 loaded, 5 + 5 >= 10, so the next
                        // request uses offset 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            fetchNotifications(arrayList.size());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * An offset of 0 is a full reload with the blocking loader. Any other offset is a next-page
     * load: it sets the paging flag and shows the adapter's inline progress row instead of the
     * loader.
     */
    private void fetchNotifications(final int offset) {
        if (offset != 0) {
            isPagingApiInProgress = true;
            notificationAdapter.setProgressVisible(true, true);
        }
        RequestParams requestParams = new RequestParams.Builder().addParam("access_token", "" + SessionStore.getAccessToken()).addParam("offset", offset).build();
        new ApiRequest<NotificationResponseModel>(getActivity())
                .setShowLoader((offset == 0)).setPutAccessToken(true).loadData(requestParams.getParams(), ApiEndpoint.FETCH_PUSHES_FOR_MERCHANT, new ApiCallback<NotificationResponseModel>() {

            @Override
            public boolean onFailure(NotificationResponseModel o, String message, int statusCode) {
                // Clearing the flag on failure lets the next downward scroll request the same page
                // again.
                if (offset != 0) {
                    isPagingApiInProgress = false;
                    notificationAdapter.setProgressVisible(false, true);
                }
                return false;
            }

            @Override
            public void onSuccess(NotificationResponseModel data, String message, int statusCode) {
                if (offset != 0) {
                    isPagingApiInProgress = false;
                    notificationAdapter.setProgressVisible(false, true);
                }
                // A first-page response replaces the rows instead of appending to them, so a
                // reload cannot duplicate entries.
                if (offset == 0) {
                    arrayList.clear();
                }

                arrayList.addAll(data.getData());
                // For example, with 10 rows held and a total count of 25, more pages remain. At 25
                // of 25, paging stops.
                hasMorePages = arrayList.size() != data.getTotalCount();
                notificationAdapter.setData(arrayList, offset == 0);
                // The empty-state layout appears only when the server reports no notifications at
                // all.
                if (data.getTotalCount() == 0) {
                    fragmentBinding.noOrderLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hideLoading() {
                // Paging state is also cleared here, so the flag ends up false whichever of the
                // failure, success or hide callbacks arrive.
                if (offset != 0) {
                    isPagingApiInProgress = false;
                    notificationAdapter.setProgressVisible(false, true);
                }
            }

            @Override
            public boolean hasNetwork() {
                return false;
            }

            @Override
            public boolean handleException(Exception e) {
                return false;
            }

            @Override
            public boolean handleRetrofitError(RetrofitError error) {
                return false;
            }
        });
    }
}
