/*
 * Fetches the user's menu invoices with the session access token and shows them in a list.
 * onCreateView inflates the bound layout, attaches an InvoiceAdapter to a list the fragment owns,
 * and starts the request at once. On success, the response is cast to MenuInvoiceResponse and its
 * invoices replace the list contents in place, followed by a redraw. The failure callbacks do
 * nothing, so the list stays as it was, which is empty on a first load.
 */
package app.sytetec.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.InvoiceAdapter;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.databinding.InvoiceListBaseBinding;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.MenuInvoiceResponse;
import app.sytetec.utils.AppSession;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

public class MenusInvoiceFragment extends AbstractDodoFragment implements View.OnClickListener {

    private static final String TAG = "MenusInvoiceFragment";

    private InvoiceListBaseBinding menuInvoiceBinding;
    private InvoiceAdapter menuInvoiceAdapter;
    private Bus mBus;
    /**
     * The adapter holds this same list instance, so it must be updated in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private ArrayList<MenuInvoiceResponse.Invoice> strings = new ArrayList<>();
    private HomeActivity homeActivity;
    private Gson gson;
    private LinearLayoutManager layoutManager;

    public MenusInvoiceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menuInvoiceBinding = (InvoiceListBaseBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_menu_invoice, container, false);

        // homeActivity must be set before setupAdapter, because the layout manager is built from
        // it.
        homeActivity = (HomeActivity) getActivity();
        setupAdapter();

        return menuInvoiceBinding.getRoot();
    }

    private void setupAdapter() {
        layoutManager = new LinearLayoutManager(homeActivity);
        menuInvoiceBinding.invoiceList.setLayoutManager(layoutManager);
        // The adapter is attached while the list is still empty, and the request fills the list
        // afterwards.
        menuInvoiceAdapter = new InvoiceAdapter(strings);
        menuInvoiceBinding.invoiceList.setAdapter(menuInvoiceAdapter);
        loadInvoice();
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

    @Override
    public void onClick(View view) {
    }

    private void loadInvoice() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());

        new ApiRequest<CommonResponse>(getActivity()).
                setCheckNetwork(true).
                loadData(params, ApiEndpoint.MENU_INVOICE, new ApiCallback<CommonResponse>() {

            @Override
            public void onSuccess(CommonResponse commonResponse, String message, int stateCode) {
                // The cast requires the MENU_INVOICE endpoint to return a MenuInvoiceResponse
                // instance.
                onInvoiceLoaded(((MenuInvoiceResponse) commonResponse).getInvoices());
            }

            @Override
            public boolean onFailure(CommonResponse commonResponse, String message, int stateCode) {
                return false;
            }

            @Override
            public boolean hasNetwork() {
                return false;
            }

            @Override
            public boolean handleException(Exception error) {
                return false;
            }

            @Override
            public boolean handleRetrofitError(RetrofitError error) {
                return false;
            }

            @Override
            public void hideLoading() {
            }
        });
    }

    private void onInvoiceLoaded(ArrayList<MenuInvoiceResponse.Invoice> invoices) {
        // Clearing before adding replaces any earlier results instead of adding to them.
        strings.clear();
        strings.addAll(invoices);
        // A full redraw is needed because the list contents changed behind the adapter.
        menuInvoiceAdapter.notifyDataSetChanged();
    }
}
