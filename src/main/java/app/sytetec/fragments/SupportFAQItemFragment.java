/*
 * Decodes one support panel item and its title from the fragment arguments in onCreate, then shows
 * its text and, depending on its action type, a text form or a call button. Tapping submit builds
 * a GenerateTicketModel and hands it to a SupportPanelService with this fragment as its listener.
 * The result comes back in onTicketSubmitted, and onRetry sends the form again. The item and title
 * fields must be set in onCreate before onCreateView or onHiddenChanged read them.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.apis.SupportPanelService;
import app.sytetec.models.ActionType;
import app.sytetec.models.GenerateTicketModel;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.ShowPanelResponse;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * One support panel item, passed as JSON under "data_value" with its title under "header_title":
 * its text and description, and what its action type offers, a form that raises a ticket or a
 * call to support.
 */
public class SupportFAQItemFragment extends AbstractDodoFragment implements View.OnClickListener, SupportPanelService.PanelListener {

    private HomeActivity homeActivity;
    /**
     * Decoded once in onCreate; the view code and both forms of the ticket read it without a null
     * check.
     */
    private ShowPanelResponse.Item item;
    private String title;
    /**
     * Kept so that submitTicket can read the typed text, including when it is called again from
     * onRetry.
     */
    private EditText ticketText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments must carry a JSON item under data_value, since item is used
        // unchecked afterwards.
        item = new Gson().fromJson(getArguments().getString("data_value"), ShowPanelResponse.Item.class);
        title = getArguments().getString("header_title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_support_faq_item, container, false);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(title);

        ((TextView) rootView.findViewById(R.id.textViewFaqTitle)).setText(item.getText());
        TextView description = (TextView) rootView.findViewById(R.id.textViewFaqDescription);
        description.setText(item.getDescription());
        // TextUtils.isEmpty treats null as empty, so a missing description hides the view instead
        // of leaving a blank gap.
        description.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);

        ticketText = (EditText) rootView.findViewById(R.id.editTextTicket);
        // The action type is an int compared with the enum's ordinal; only a matching item shows
        // the form.
        boolean ticket = item.getActionType() == ActionType.GENERATE_FRESHDESK_TICKET.getOrdinal();
        rootView.findViewById(R.id.ticket_layout).setVisibility(ticket ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.buttonSubmitTicket).setOnClickListener(this);
        View call = rootView.findViewById(R.id.buttonCallSupport);
        // The call button is shown only for the in-app call action type; its listener is set
        // either way.
        call.setVisibility(item.getActionType() == ActionType.INAPP_CALL.getOrdinal() ? View.VISIBLE : View.GONE);
        call.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            homeActivity.setToolbarTitle(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the call button is told apart, so any other click reaches submitTicket.
        if (v.getId() == R.id.buttonCallSupport) {
            AppUtils.dialPhone(homeActivity, homeActivity.getUserResponse().getData().getSupportContact());
            return;
        }
        submitTicket();
    }

    private void submitTicket() {
        // Trimming makes whitespace-only input count as empty, which shows a toast and sends
        // nothing.
        String text = ticketText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(homeActivity, getString(R.string.support_ticket_empty));
            return;
        }
        hideKeyboard(ticketText);
        // Support opened from an order (the order's panel, which openSupportFragment adds under the
        // class name, lies beneath) raises the order form of the ticket; else the vendor form.
        new SupportPanelService(homeActivity, this).submitTicket(homeActivity.getSupportFragmentManager().findFragmentByTag(SupportFragment.class.getName()) != null
                ? new GenerateTicketModel(AppSession.currentSession.getAccessToken(), item.getSupportId(),
                homeActivity.pendingOrderId, homeActivity.pendingOrderDate, item.getText(), text)
                : new GenerateTicketModel(AppSession.currentSession.getAccessToken(),
                item.getSupportId(), item.getText(), text, AppSession.currentSession.phoneNumber,
                homeActivity.getUserResponse().getData().getVendorId()));
    }

    @Override
    public void onTicketSubmitted(CommonResponse commonResponse) {
        // A flag equal to the ACTION_COMPLETE ordinal is success: the toast shows and the back
        // press leaves this item. Any other flag shows the server message, and the typed text
        // stays for another try.
        if (commonResponse.getFlag() == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
            showToast(homeActivity, commonResponse.getMessage());
            homeActivity.onBackPressed();
        } else {
            DialogUtils.showAlert(homeActivity, "", commonResponse.getMessage());
        }
    }

    @Override
    public void onPanelLoaded(ShowPanelResponse panelResponse, ArrayList<ShowPanelResponse.Item> items, boolean supportPanel) {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onRetry() {
        // The field is read afresh, so a retry sends the current text and repeats the empty check.
        submitTicket();
    }

    @Override
    public void onCancel() {
    }
}
