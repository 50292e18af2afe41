/*
 * Shows the details of one campaign that arrives as a JSON string. onCreate parses the data
 * argument into a CampaignsListResponse.CampaignsList. onCreateView inflates a data-bound layout
 * and fills it in bindCampaignDetails with the name, duration, budgets, impressions, money spent
 * and status. Without a parsed campaign the fragment sets its title and then goes back instead of
 * filling any field. The details title is set on creation and again each time the fragment is
 * shown.
 */
package app.sytetec.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.databinding.AbstractCampaignBinding;
import app.sytetec.models.CampaignsListResponse;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.TypefaceCache;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;

public class ToolsDetailFragment extends AbstractDodoFragment {

    private static final String TAG = "ToolsDetailFragment";
    private HomeActivity homeActivity;
    private AbstractCampaignBinding fragmentBinding;
    private CampaignsListResponse.CampaignsList campaignsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any parse failure is swallowed and leaves campaignsList null, which bindCampaignDetails
        // handles by going back.
        try {
            if(getArguments()!=null) {
                String strCrtDt = getArguments().getString("data");
                campaignsList = new Gson().fromJson(strCrtDt, CampaignsListResponse.CampaignsList.class);
            }
        }catch (Exception ignored){
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_tools_detail, container, false);
        View rootView = fragmentBinding.getRoot();
        bindCampaignDetails();
        return rootView;
    }

    /**
     * Display campaign details
     */
    private void bindCampaignDetails() {
        // The host must be a HomeActivity; the field is assigned before the null check returns, so
        // onHiddenChanged can use it even when no campaign was parsed.
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().detailsLabel);

        if (campaignsList == null) {
            homeActivity.onBackPressed();
            return;
        }
        fragmentBinding.restroName.setText(campaignsList.getRestaurantName());

        // Exactly one day gets the singular: 1 gives "1 day", while 0 or 5 give "0 days" and "5
        // days".
        if (campaignsList.getNoOfDays() == 1) {
            fragmentBinding.daysCount.setText(campaignsList.getNoOfDays() + " day");
        } else {
            fragmentBinding.daysCount.setText(campaignsList.getNoOfDays() + " days");
        }

        // Both budgets go through the same rupee format resource, with the amount as its only
        // format argument.
        fragmentBinding.dailyBudget.setText(getActivity().getString(R.string.rupees_value_format_without_space, campaignsList.getDailyAmount()));
        fragmentBinding.totalBudget.setText(getActivity().getString(R.string.rupees_value_format_without_space, campaignsList.getAmount()));
        fragmentBinding.totalStoreImpact.setText(campaignsList.getImpressions());
        // The spent amount arrives as a string and is parsed before formatting. For example,
        // "1250.5" becomes 1250.5. A null or non-numeric value is shown as zero.
        String moneySpend;
        try {
            // Parsing through Double gives the formatter a numeric value in place of the raw
            // string.
            moneySpend = AppUtils.getMoneyFormat().format(Double.parseDouble(campaignsList.getSpentAmount()));
        } catch (NullPointerException | NumberFormatException e) {
            moneySpend = AppUtils.getMoneyFormat().format(0);
        }
        fragmentBinding.totalMoneySpend.setText(moneySpend);

        // Start and end dates are both formatted by AppUtils.formatWithPattern with a day and
        // short month pattern, then joined with " - ".
        String startDate = AppUtils.formatWithPattern(campaignsList.getStartDate(), new SimpleDateFormat("dd MMM"));
        String endDate = AppUtils.formatWithPattern(campaignsList.getEndDate(), new SimpleDateFormat("dd MMM"));
        fragmentBinding.duration.setText(startDate + " - " + endDate);

        // The status label appears only when its text is non-empty and approval status is exactly
        // 1; any other approval value hides it, even when text is present.
        if (!TextUtils.isEmpty(campaignsList.getCampaignStatus()) && campaignsList.getApprovalStatus() == 1) {
            fragmentBinding.campaignStatus.setText(campaignsList.getCampaignStatus());
            fragmentBinding.campaignStatus.setVisibility(View.VISIBLE);
        } else {
            fragmentBinding.campaignStatus.setVisibility(View.GONE);
        }
        // The total label and total budget are set in the bold typeface that TypefaceCache
        // supplies.
        fragmentBinding.totalText.setTypeface(TypefaceCache.getMavenProBold(getActivity()));
        fragmentBinding.totalBudget.setTypeface(TypefaceCache.getMavenProBold(getActivity()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again puts the details title back on the activity's toolbar.
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().detailsLabel);
        }
    }

}
