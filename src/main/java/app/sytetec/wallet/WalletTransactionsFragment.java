/*
 * Shows the user's wallet transactions in a list. On creation it requests the history with the
 * session's access token through WalletCallback, which shows a loading dialog and reaches onDone
 * only for an ACTION_COMPLETE answer. onDone parses the raw response body again with Gson into
 * TransactionHistory. If the page is still active, it hands the result to showTransactions, which
 * toggles the empty text and binds one row per entry.
 */
package app.sytetec.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.models.TransactionHistory;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The wallet's transactions (/get_transaction_history), newest first as the server sends them:
 * what, when, and the amount, credits with "+" and debits with "-".
 */
public class WalletTransactionsFragment extends AbstractDodoFragment {

    private ListView listView;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_transactions, container, false);
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.wallet_transactions_title));
        listView = (ListView) view.findViewById(R.id.transactions_list);
        emptyText = (TextView) view.findViewById(R.id.transactions_empty);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        ApiClient.getApiService().getTransactionHistory(params, new WalletCallback(getActivity()) {
            @Override
            void onDone(SettleUserDebt answer, Response response) {
                // The body is read as a TypedByteArray and decoded with the platform's default
                // charset before Gson maps it to TransactionHistory.
                TransactionHistory history = new Gson().fromJson(
                        new String(((TypedByteArray) response.getBody()).getBytes()), TransactionHistory.class);
                // the screen may have been left before the answer came
                if (isFragmentActive()) {
                    showTransactions(history);
                }
            }
        });
        return view;
    }

    private void showTransactions(TransactionHistory history) {
        // history.data is expected to be present; an empty list shows the empty text above an
        // empty list.
        emptyText.setVisibility(history.data.isEmpty() ? View.VISIBLE : View.GONE);
        // The row layout is passed to ArrayAdapter, but getView below inflates and fills the rows
        // itself.
        listView.setAdapter(new ArrayAdapter<TransactionHistory.Datum>(getActivity(), R.layout.item_wallet_transaction, history.data) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A recycled row is reused, and its title, date, amount and colour are all set
                // again, so nothing from an earlier item remains.
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.item_wallet_transaction, parent, false);
                }
                TransactionHistory.Datum item = getItem(position);
                String title = item.transactionType;
                // With an order id, the title is built from the string resource taking the type
                // and the id; otherwise the bare type is shown.
                if (item.orderId != null) {
                    title = getString(R.string.wallet_transaction_order, title, item.orderId);
                }
                ((TextView) row.findViewById(R.id.transaction_title)).setText(title);
                ((TextView) row.findViewById(R.id.transaction_date)).setText(AppUtils.formatDateTimeLong(item.createdAt));
                // type can be null, and null or any value other than CREDIT's ordinal shows as a
                // debit. Example: a row with type null and amount 50 shows "- " before the
                // formatted rupees, in red.
                boolean credit = item.type != null && item.type == TransactionType.CREDIT.getOrdinal();
                TextView amount = (TextView) row.findViewById(R.id.transaction_amount);
                amount.setText((credit ? "+ " : "- ") + String.format(getString(R.string.rupees_value_format_without_space),
                        AppUtils.getMoneyFormat().format(item.amount)));
                amount.setTextColor(getResources().getColor(credit ? R.color.green : R.color.red));
                return row;
            }
        });
    }
}
