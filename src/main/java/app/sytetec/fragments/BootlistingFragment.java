/*
 * Lets a vendor set up a paid boost campaign for one of their restaurants by choosing a
 * restaurant, a number of days and a total budget, then confirming. initViews wires the controls
 * and calls loadRestaurantList. On success that call selects the first restaurant and calls
 * loadCampaignDetails, which fills campaignDetails; every control handler needs that field before
 * it acts. The budget can come from the seek bar or be typed into totalAmount, and each path mutes
 * the other's listener while it updates, so the two stay in step without feeding back. Every
 * change to the days or the amount passes through updateBudgetSummary, which enables or disables
 * the create button against the per-day minimum budget.
 */
package app.sytetec.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Toast;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.databinding.CreateCampaignBaseBinding;
import app.sytetec.dialogs.ConfirmDialog;
import app.sytetec.models.CampaignResponseModel;
import app.sytetec.models.RestroModelResponse;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.SearchTextWatcher;
import app.sytetec.widgets.InputRangeFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Receives typed budget text through SearchCallbacks.onSearchQuery, with the amount field's
 * SearchTextWatcher set up in initViews as the caller.
 */
public class BootlistingFragment extends AbstractDodoFragment implements SearchTextWatcher.SearchCallbacks {
    private static final String TAG = BootlistingFragment.class.getSimpleName();
    private ArrayList<RestroModelResponse.Datum> restroModelList;
    private HomeActivity homeActivity;
    /**
     * The value -1 means no restaurant has been chosen yet, and the create button refuses to
     * continue while it holds.
     */
    private int restroId = -1;
    private CreateCampaignBaseBinding fragmentBinding;
    private SeekBar.OnSeekBarChangeListener budgetEstimateSeekBarListener;
    /**
     * Stays null until the first campaign details response arrives; the seek bar, day buttons and
     * typed amount all return early while it is null.
     */
    private CampaignResponseModel.CampaignDetails campaignDetails;
    /**
     * The campaign length in days, kept between 1 and maxDays by the minus and plus buttons and
     * reset to 1 on every details load.
     */
    private int dayCount = 1;
    private int maxDays = 200;
    private SearchTextWatcher mSearchNetworkQueryHelper;
    /**
     * Counts spinner callbacks so that the one fired when an adapter is set is ignored; it goes
     * back to 0 before each new adapter is built.
     */
    int spinnerSelectionCount = 0;
    /**
     * dateFrom holds the first day in display form, while startDate and endDate hold the
     * yyyy-MM-dd strings that are sent with the create request.
     */
    private String dateFrom = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * The last amount derived from the seek bar, kept as the text of a whole number.
     */
    private String amountSpend = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before initViews runs, because initViews wires listeners on its
        // views.
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_bootlisting, container, false);

        View rootView = fragmentBinding.getRoot();
        initViews();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // onCreateView sets the title only once, so it is set again whenever this fragment
            // becomes visible after being hidden.
            homeActivity.setToolbarTitle(DodoApplication.getInstance().boostListingLabel);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void initViews() {
        // The host is cast to HomeActivity; the toolbar title and all snackbars go through this
        // reference.
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().boostListingLabel);


        fragmentBinding.ongoingCampaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Opens the campaign list in the same content frame with an empty argument bundle.
                final AbstractDodoFragment fragment = (AbstractDodoFragment) Fragment.instantiate(getActivity(), CampaignFragmentList.class.getName(), bundle);
                addFragment(R.id.frame_content, fragment, "campaign_list_fragment", true, "campaign_list_fragment", false, false);
            }
        });

        budgetEstimateSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Movement is ignored until the limits are known, because calculateAmount parses
                // the minimum and maximum from campaignDetails.
                if (campaignDetails == null)
                    return;

                // Detaching the watcher keeps the setText below from reaching onSearchQuery, which
                // would set the progress again and call back into this method.
                if (mSearchNetworkQueryHelper != null)
                    mSearchNetworkQueryHelper.detachFromEditText();
                amountSpend = calculateAmount(progress, campaignDetails.getMinAmount(), campaignDetails.getMaxAmount());
                fragmentBinding.totalAmount.setText(String.valueOf(amountSpend));
                // Moves the cursor to the end of the new text, so further typing appends.
                fragmentBinding.totalAmount.setSelection(fragmentBinding.totalAmount.getText().length());
                updateBudgetSummary(dayCount, Integer.parseInt(amountSpend));
                if (mSearchNetworkQueryHelper != null)
                    mSearchNetworkQueryHelper.attachToEditText();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        };

        fragmentBinding.seekBar.setOnSeekBarChangeListener(budgetEstimateSeekBarListener);

        mSearchNetworkQueryHelper = new SearchTextWatcher(fragmentBinding.totalAmount, this);

        // All network suggestion to be instant
        mSearchNetworkQueryHelper.setSuggestCountThreshold(0);
        mSearchNetworkQueryHelper.setSuggestWaitThreshold(0);


        fragmentBinding.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (campaignDetails == null)
                    return;
                // The minus button stops at one day, and the label switches to the singular form
                // when it gets there.
                if (dayCount > 1) {
                    dayCount--;
                    updateDateRange(dayCount);
                    if (dayCount == 1)
                        fragmentBinding.daysCountText.setText("1 day");
                    else
                        fragmentBinding.daysCountText.setText(dayCount + " days");

                    // A blank amount field counts as zero, so the summary still updates and shows
                    // the minimum budget warning.
                    updateBudgetSummary(dayCount, TextUtils.isEmpty(fragmentBinding.totalAmount.getText().toString().trim()) ? 0 : Integer.parseInt(fragmentBinding.totalAmount.getText().toString().trim()));

                }
            }
        });

        fragmentBinding.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (campaignDetails == null)
                    return;
                // After incrementing, the count is at least 2, so only the plural label is needed
                // here.
                if (dayCount < maxDays) {
                    dayCount++;
                    updateDateRange(dayCount);
                    fragmentBinding.daysCountText.setText(dayCount + " days");
                    updateBudgetSummary(dayCount, TextUtils.isEmpty(fragmentBinding.totalAmount.getText().toString().trim()) ? 0 : Integer.parseInt(fragmentBinding.totalAmount.getText().toString().trim()));
                }
            }
        });


        fragmentBinding.createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restaurant is checked before the dates, so a missing restaurant is the
                // message shown when both are missing.
                if (restroId == -1) {
                    AppUtils.showSnackbar(homeActivity, "Please select restaurant first", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                    AppUtils.showSnackbar(homeActivity, "Please select valid day count", Toast.LENGTH_SHORT);
                    return;
                }

                // The campaign is created only after the user confirms in the dialog.
                showConfirmDialog();
            }
        });

        fragmentBinding.usersHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint retries loading when neither the restaurants nor the details
                // have arrived; otherwise it opens the restaurant spinner.
                if (campaignDetails == null && restroModelList == null) {
                    loadRestaurantList();
                } else {
                    fragmentBinding.spinner.performClick();
                }
            }
        });

        loadRestaurantList();

    }

    /**
     * Maps a progress of 0 to 100 linearly onto the minimum to maximum range; with min 100, max
     * 1100 and progress 25, the range is 1000, the share is 250, and the result is "350".
     */
    private String calculateAmount(int inputSeekbarValue, String minAmount, String maxAmount) {
        int min = Integer.parseInt(minAmount);
        int max = Integer.parseInt(maxAmount);
        double totalRange = max - min;
        double amout = (totalRange * (inputSeekbarValue / 100.0));
        AppLogger.logError(TAG, "getAmount: " + inputSeekbarValue + "min= " + min + "max= " + max);

        // The int cast drops any fraction, so the amount is always a whole number.
        return String.valueOf((int) (min + amout));
    }

    /**
     * Reverses calculateAmount: with amount 350, min 100 and max 1100, the result is 250 / 1000 *
     * 100 = 25, and an amount below the minimum gives a negative value.
     */
    private void updateSeekBarProgress(int amount, int minAmount, int maxAmount) {
        double currentAmount = amount - minAmount;
        double totalRange = maxAmount - minAmount;
        double result = (((currentAmount) * 1.0) / totalRange) * 100.0;
        fragmentBinding.seekBar.setProgress((int) result);
    }

    private void createCampaign() {
        // The amount is read from the text field rather than amountSpend, so a typed value is sent
        // exactly as typed.
        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", "" + SessionStore.getAccessToken())
                .addParam("vendor_id", AppSession.currentSession.id)
                .addParam("restaurant_id", restroId)
                .addParam("start_date", startDate)
                .addParam("end_date", endDate)
                .addParam("amount", Integer.parseInt(fragmentBinding.totalAmount.getText().toString().trim()))
                .build();

        new ApiRequest<> (getActivity())
                .setShowLoader(true)
                .setPutAccessToken(true)
                .loadData(params.getParams(), ApiEndpoint.CREATE_NEW_CAMPAIGN, new ApiCallback<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse model, String message, int code) {
                        AppUtils.showSnackbar(homeActivity, message, Toast.LENGTH_LONG);
                        // Reloading the details for the same restaurant resets the days, the dates
                        // and the amount to their starting values.
                        loadCampaignDetails(restroId);
                    }

                    @Override
                    public boolean onFailure(CommonResponse model, String message, int code) {
                        return false;
                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public boolean handleException(Exception e) {
                        return false;
                    }

                    @Override
                    public boolean handleRetrofitError(RetrofitError error) {
                        return false;
                    }

                    @Override
                    public boolean hasNetwork() {
                        return false;
                    }
                });
    }

    private void loadCampaignDetails(int restaurantId) {
        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", "" + SessionStore.getAccessToken())
                .addParam("vendor_id", AppSession.currentSession.id)
                .addParam("restaurant_id", restaurantId)
                .build();

        new ApiRequest<CampaignResponseModel> (getActivity())
                .setShowLoader(true)
                .setPutAccessToken(true)
                .loadData(params.getParams(), ApiEndpoint.CREATE_CAMPAIGN_DETAILS, new ApiCallback<CampaignResponseModel>() {
                    @Override
                    public void onSuccess(CampaignResponseModel model, String message, int code) {
                        // The day count is reset before updateDateRange so that startDate and
                        // dateFrom are derived again from this restaurant's campaign start date.
                        dayCount = 1;
                        campaignDetails = model.getCampaignDetails();

                        fragmentBinding.minimumRangeText.setText(getActivity().getString(R.string.rupees_value_format_without_space, String.valueOf(campaignDetails.getMinAmount())));
                        fragmentBinding.maximumRangeText.setText(getActivity().getString(R.string.rupees_value_format_without_space, String.valueOf(campaignDetails.getMaxAmount())));
                        fragmentBinding.usersMessageText.setText(String.valueOf(campaignDetails.getUsersCount()));
                        fragmentBinding.daysCountText.setText("1 day");
                        updateDateRange(dayCount);

                        // Progress 0 yields the minimum amount, which becomes the starting budget.
                        amountSpend = calculateAmount(0, campaignDetails.getMinAmount(), campaignDetails.getMaxAmount());
                        // The amount field gets an InputRangeFilter bounded by 0 and the maximum
                        // amount, not by the minimum.
                        fragmentBinding.totalAmount.setFilters(new InputFilter[]{new InputRangeFilter(String.valueOf(0), String.valueOf(campaignDetails.getMaxAmount()))});
                        fragmentBinding.totalAmount.setText(String.valueOf(amountSpend));
                        updateBudgetSummary(dayCount, Integer.parseInt(amountSpend));

                    }

                    @Override
                    public boolean onFailure(CampaignResponseModel model, String message, int code) {
                        return false;
                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public boolean handleException(Exception e) {
                        return false;
                    }

                    @Override
                    public boolean handleRetrofitError(RetrofitError error) {
                        return false;
                    }

                    @Override
                    public boolean hasNetwork() {
                        return false;
                    }
                });
    }


    private void loadRestaurantList() {

        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", "" + SessionStore.getAccessToken())
                .addParam("vendor_id", AppSession.currentSession.id)
                .build();

        new ApiRequest<RestroModelResponse> (getActivity())
                .setShowLoader(true)
                .setPutAccessToken(true)
                .loadData(params.getParams(), ApiEndpoint.GET_RESTRO_LIST, new ApiCallback<RestroModelResponse>() {
                    @Override
                    public void onSuccess(RestroModelResponse model, String message, int code) {

                        // A fresh list is built for each response, so earlier restaurants never
                        // linger.
                        restroModelList = new ArrayList<>();
                        restroModelList.clear();
                        // Resetting the count makes the spinner skip the callback fired by the
                        // adapter that setupRestroSpinner is about to set.
                        spinnerSelectionCount = 0;
                        if (model.data != null) {
                            restroModelList.addAll(model.data);
                            // Both branches do the same thing: select the first restaurant, show
                            // its name, load its details and build the spinner. An empty or null
                            // list leaves restroId and the spinner as they were.
                            if (model.data.size() == 1) {
                                restroId = model.data.get(0).restaurant_id;
                                loadCampaignDetails(model.data.get(0).restaurant_id);
                                fragmentBinding.usersHintText.setText(restroModelList.get(0).name);
                                setupRestroSpinner();
                            } else if (model.data.size() > 1) {

                                restroId = model.data.get(0).restaurant_id;
                                loadCampaignDetails(model.data.get(0).restaurant_id);
                                fragmentBinding.usersHintText.setText(restroModelList.get(0).name);
                                setupRestroSpinner();
                            }
                        }


                    }

                    @Override
                    public boolean onFailure(RestroModelResponse model, String message, int code) {
                        return false;
                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public boolean handleException(Exception e) {
                        return false;
                    }

                    @Override
                    public boolean handleRetrofitError(RetrofitError error) {
                        return false;
                    }

                    @Override
                    public boolean hasNetwork() {
                        return false;
                    }
                });

    }

    private void setupRestroSpinner() {
        List<String> spinnerArray = new ArrayList<>();

        for (RestroModelResponse.Datum datum : restroModelList) {
            spinnerArray.add(datum.name);
        }

        // Spinner entries keep the order of restroModelList, so a selected position indexes that
        // list directly.
        ArrayAdapter<String> adapter = new ArrayAdapter<> (
                homeActivity, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragmentBinding.spinner.setAdapter(adapter);
        fragmentBinding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection comes from setting the adapter and is skipped
                if (spinnerSelectionCount > 0) {
                    // A later selection switches the restaurant and reloads its details, which
                    // also resets the day count to 1.
                    restroId = restroModelList.get(position).restaurant_id;
                    loadCampaignDetails(restroModelList.get(position).restaurant_id);
                    fragmentBinding.usersHintText.setText(restroModelList.get(position).name);
                }
                // From here on, every callback is treated as a user choice.
                spinnerSelectionCount = 1;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }


    /**
     * Derives the last campaign day from the campaign start date plus day - 1 days; for day 3 the
     * end is two days after the start, because the start itself counts as day 1.
     */
    private void updateDateRange(int day) {
        if (campaignDetails == null)
            return;

        try {
            String campaignStartDate = campaignDetails.getCampaignStartDate();

            // The yyyy-MM-dd pattern both parses the server's start date and formats the dates
            // sent back in the create request.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(campaignStartDate));
            calendar.add(Calendar.DAY_OF_MONTH, day - 1);
            SimpleDateFormat sdfDisplay = new SimpleDateFormat("dd MMM");
            Date toDate = new Date(calendar.getTimeInMillis());
            String dateTo = sdfDisplay.format(toDate);
            // endDate is updated on every call, but startDate and dateFrom are set only when day
            // is 1, so a call with day 1 must come first after each details load, as
            // loadCampaignDetails ensures.
            endDate = sdf.format(toDate);
            if (day == 1) {
                startDate = sdf.format(toDate);
                dateFrom = dateTo;
                fragmentBinding.dateText.setText("From " + dateFrom + " to " + dateTo);
            } else {
                fragmentBinding.dateText.setText("From " + dateFrom + " to " + dateTo);
            }
        } catch (ParseException e) {
            // On a parse failure, the earlier dates and label stay as they were.
            e.printStackTrace();
        }

    }

    /**
     * With an amount of 500, 3 days and a minimum budget of 200, integer division gives 166 per
     * day, which is below 200, so the warning is shown and the create button is disabled.
     */
    private void updateBudgetSummary(int dayCount, int amount) {
        String days = dayCount + " day";
        if (dayCount > 1)
            days = dayCount + " days";
        String msg = "Your listing will be boosted for " + days + " and total budget will be Rs. " + amount;
        fragmentBinding.listingErrorText.setText(msg);
        // Integer division truncates the daily share, so 599 over 3 days gives 199 and still
        // counts as too low against a minimum of 200.
        if ((amount / dayCount) < Integer.parseInt(campaignDetails.getMinBudget())) {
            showMinBudgetWarning(amount, dayCount);
        } else {
            // Once the daily share is high enough, the warning is hidden and the button is enabled
            // again.
            fragmentBinding.usersText.setVisibility(View.GONE);
            fragmentBinding.createButton.setEnabled(true);
            fragmentBinding.createButton.setClickable(true);
        }
    }

    private void showMinBudgetWarning(int amount, int dayCount) {
        String msg = "The minimum budget is \u20b9" +
                campaignDetails.getMinBudget() + "per day. Please increase your budget to \u20b9" + (Integer.parseInt(campaignDetails.getMinBudget()) * dayCount) + " to continue.";
        fragmentBinding.usersText.setText(msg);
        fragmentBinding.usersText.setVisibility(View.VISIBLE);
        fragmentBinding.createButton.setEnabled(false);
        fragmentBinding.createButton.setClickable(false);


    }

    /**
     * Called by the SearchTextWatcher with the current text of the amount field, and with no wait
     * or length threshold, because initViews sets both to 0.
     */
    @Override
    public void onSearchQuery(String query) {

        if (campaignDetails == null)
            return;

        // A blank field is treated as "0", so the summary shows the warning instead of parsing
        // empty text.
        String amount = TextUtils.isEmpty(query) ? "0" : query;
        int min = Integer.parseInt(campaignDetails.getMinAmount());
        int max = Integer.parseInt(campaignDetails.getMaxAmount());
        int amountToSpent = Integer.parseInt(amount);

        // Removing the listener keeps setProgress from reaching onProgressChanged, which would
        // replace the typed amount with the truncated value derived from the seek bar.
        if (fragmentBinding.seekBar != null)
            fragmentBinding.seekBar.setOnSeekBarChangeListener(null);
        updateSeekBarProgress(amountToSpent, min, max);
        updateBudgetSummary(dayCount, amountToSpent);
        if (fragmentBinding.seekBar != null)
            fragmentBinding.seekBar.setOnSeekBarChangeListener(budgetEstimateSeekBarListener);
    }

    @Override
    public void onTypingStarted() {

    }

    /**
     * Shows the confirmation dialog and calls createCampaign only from its confirm callback.
     */
    private void showConfirmDialog() {

        new ConfirmDialog.Builder (getActivity())
                .setMessage(getActivity().getString(R.string.campaign_message))
                .setActionButton(getActivity().getString(R.string.proceed))
                .setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(int requestCode, Bundle bundle) {
                        createCampaign();
                    }
                }).build().show();
    }



}
