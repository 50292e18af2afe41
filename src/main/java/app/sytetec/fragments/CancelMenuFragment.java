package app.sytetec.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.CancelReasonAdapter;
import app.sytetec.models.CancelReasionModel;
import app.sytetec.retrofit.model.CancelMenuReasons;
import app.sytetec.state.CancelEvent;

import java.util.ArrayList;

/**
 * Lets the merchant pick why a menu order is given up; the last reason takes a typed text. The
 * chosen reason goes out as a CancelEvent with this screen's type (1 reject, 2 return), then the
 * screen closes.
 */
public class CancelMenuFragment extends AbstractDodoFragment {

    private ArrayList<String> reasons;
    private int type;
    private ArrayList<CancelReasionModel> cancelReasons = new ArrayList<>();
    private String selectedReason;

    public CancelMenuFragment() {
    }

    /** The reasons and the type go into the arguments, which a recreated screen gets back. */
    public CancelMenuFragment(CancelMenuReasons reasons, int type) {
        Bundle args = new Bundle();
        args.putStringArrayList("reasons", new ArrayList<>(reasons.getReasonList()));
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reasons = getArguments().getStringArrayList("reasons");
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cancel_menu, container, false);
        final HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(getString(R.string.menu_reject_title));
        // As in the new-order popup: every reason but the last is a plain choice, the last one
        // takes the typed text.
        cancelReasons.clear();
        for (int i = 0; reasons != null && i < reasons.size(); i++) {
            cancelReasons.add(new CancelReasionModel(reasons.get(i), i == reasons.size() - 1, false));
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.cancel_reason_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(homeActivity));
        recyclerView.setAdapter(new CancelReasonAdapter(homeActivity, false, cancelReasons, new CancelReasonAdapter.CancelCallback() {
            @Override
            public void onReasonSelected(int position) {
                cancelReasons.get(cancelReasons.size() - 1).selectedFlag = position == cancelReasons.size() - 1;
                selectedReason = cancelReasons.get(position).cancelReasons;
            }

            @Override
            public void onAdditionalReasonChanged(String additionalReason) {
                if (selectedReason == null) {
                    showMessage(homeActivity, getString(R.string.menu_select_reason));
                } else if (cancelReasons.get(cancelReasons.size() - 1).selectedFlag && TextUtils.isEmpty(additionalReason)) {
                    showMessage(homeActivity, getString(R.string.menu_enter_reason));
                } else {
                    hideKeyboard(getView());
                    String reason = cancelReasons.get(cancelReasons.size() - 1).selectedFlag ? additionalReason : selectedReason;
                    homeActivity.getEventBus().post(new CancelEvent(true, type, reason));
                    homeActivity.onBackPressed();
                }
            }
        }));
        return rootView;
    }
}
