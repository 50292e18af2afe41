/*
 * Turns pickup changes and reorder requests, which reach it as a ReorderView in the application's
 * listener registry, into a fresh pickup fare fetch for the home screen's saved contact.
 * registerListener stores the single AddressImpactListener and joins the registry, and
 * unregisterListener undoes both. Fare results go to that listener and to the home fragment or
 * preferences, while selectSavedContact keeps the saved contact pointing into the user's current
 * contact list.
 */
package app.sytetec.address;

import android.app.Activity;
import android.view.View;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.apis.PickupFareApi;
import app.sytetec.models.ReorderModel;
import app.sytetec.recentemail.ReorderView;
import app.sytetec.retrofit.model.PickupFare;
import app.sytetec.utils.SharedPreferenceHelper;

public class AddressPresenter implements ReorderView {

    private HomeActivity homeActivity;
    private Activity activity;
    private AddressImpactListener addressImpactListener;

    public AddressPresenter(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onPickupChanged() {
        // Pickup changes refetch the fare without a reorder, so on success the listener gets
        // onAddressChanged.
        fetchPickupFare(false, null);
    }

    @Override
    public void addReorder(final ReorderModel reorder) {
        // A reorder refetches the fare first and hands the reorder to onReorderSelected only on
        // success.
        fetchPickupFare(true, reorder);
    }

    /**
     * Call this before any callback can arrive. selectSavedContact uses the listener without a
     * null check, and only one listener is held.
     */
    public void registerListener(AddressImpactListener listener) {
        this.addressImpactListener = listener;
        // Joining the registry as a ReorderView is what lets onPickupChanged and addReorder reach
        // this presenter.
        DodoApplication.getInstance().addUiListener(ReorderView.class, this);
    }

    public void unregisterListener() {
        try {
            this.addressImpactListener = null;
            // The listener is cleared, so a fare response arriving afterwards still updates the
            // fare but notifies nobody.
            DodoApplication.getInstance().removeUiListener(ReorderView.class, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectSavedContact() {
        if (homeActivity.getUserResponse().getData() != null) {
            if (homeActivity.getUserResponse().getData().getSavedContacts() != null && homeActivity.getUserResponse().getData().getSavedContacts().size() > 0) {
                // indexOf gives -1 when the current saved contact is not in the list, so the first
                // contact is chosen; for example, a contact that was removed from the list resets
                // to position 0.
                int savedContactPosition = homeActivity.getUserResponse().getData().getSavedContacts().indexOf(homeActivity.getSavedContact());
                if (savedContactPosition == -1) savedContactPosition = 0;
                homeActivity.setSavedContact(homeActivity.getUserResponse().getData().getSavedContacts().get(savedContactPosition));
            }
        }
        // Called even when the user has no saved contacts, in which case the saved contact is left
        // unchanged.
        addressImpactListener.onAddressChanged(false);
    }

    /**
     * On success, while a listener is registered, exactly one of onReorderSelected and
     * onAddressChanged fires. If the home fragment is absent, the fare is kept in preferences
     * under pref_pickup_data instead. Retry repeats the call with the same arguments.
     */
    public void fetchPickupFare(final boolean fromReorder, final ReorderModel reorder) {
        new PickupFareApi(homeActivity, fromReorder, new PickupFareApi.PickupFareCallback() {
            @Override
            public void onSuccess(boolean isBack, PickupFare pickupFare) {
                if (fromReorder && addressImpactListener != null) {
                    addressImpactListener.onReorderSelected(reorder);
                } else if (!fromReorder && addressImpactListener != null)
                    addressImpactListener.onAddressChanged(isBack);

                if (homeActivity.getHomeFragment() != null) {
                    homeActivity.getHomeFragment().setPickupFare(pickupFare);
                } else {
                    SharedPreferenceHelper.putString(R.string.pref_pickup_data, new com.google.gson.Gson().toJson(pickupFare, PickupFare.class));
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onRetry() {
                fetchPickupFare(fromReorder, reorder);
            }

            @Override
            public void onViewAction(View v) {

            }

            @Override
            public void onComplete() {

            }
        }).fetchPickupFare(true, homeActivity.getSavedContact());
    }
}
