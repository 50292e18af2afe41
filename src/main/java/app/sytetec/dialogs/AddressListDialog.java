/*
 * Shows a dimmed, cancelable list of saved addresses and reports the user's choice through
 * AddressCallback. Each showAddressDialog call dismisses the dialog it already holds, builds a new
 * one, and attaches an AddressAdapter over the addresses list to its RecyclerView. When the
 * adapter reports a selected position, that entry becomes a DeliveryDataModel passed to
 * onAddressSelected; the add button calls onAddAddressClicked instead; both then dismiss.
 * isDialogShowing reads the same dialog field that each show call replaces.
 */
package app.sytetec.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.sytetec.R;
import app.sytetec.adapters.AddressAdapter;
import app.sytetec.models.DeliveryDataModel;
import app.sytetec.models.UserInfoModel;

import java.util.ArrayList;

public class AddressListDialog {
    Activity activity;
    private Dialog dialog;
    private AddressAdapter findAddressAdapter;
    /**
     * The selection listener reads this list by the position the adapter reports, so both must
     * refer to the same entries in the same order.
     */
    ArrayList<UserInfoModel.Datum> addresses;
    AddressCallback callback;

    public AddressListDialog(Dialog dialog, Activity activity, ArrayList<UserInfoModel.Datum> addresses, AddressCallback callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.addresses = addresses;
        this.callback = callback;
    }

    /**
     * Setup failures are only printed, and the field is returned anyway, so callers can get a
     * dialog that was created but never shown.
     */
    public Dialog showAddressDialog() {
        try {
            // Dismissing the previous dialog first keeps repeated calls from stacking windows; any
            // failure there is ignored so a new dialog is still built.
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogDown;
            dialog.setContentView(R.layout.list_add_address);
            // The 0.6 dim amount only takes effect because FLAG_DIM_BEHIND is added next.
            dialog.getWindow().getAttributes().dimAmount = 0.6f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewAddress);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(false);

            RelativeLayout rv = (RelativeLayout) dialog.findViewById(R.id.relative);
            // Clicks on this view close the list without calling the callback.
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Button loginTypeButton = (Button) dialog.findViewById(R.id.add_address_btn);
            loginTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismissal, while the dialog is still showing.
                    callback.onAddAddressClicked();
                    dialog.dismiss();
                }
            });

            findAddressAdapter = new AddressAdapter(activity, addresses, new AddressAdapter.AddressClickListener() {
                @Override
                public void onAddressSelected(int selectedPosition) {
                    // Getters map to differently named locals (locality to strCustomerAddress,
                    // address to strLandmark, streetAddress to strCountry), and the constructor
                    // takes them in a different order than they are read, so any change must
                    // follow DeliveryDataModel's parameter order.
                    String phone = addresses.get(selectedPosition).getPhone();
                    String name = addresses.get(selectedPosition).getName();
                    String strCustomerAddress = addresses.get(selectedPosition).getLocality();
                    String strLandmark = addresses.get(selectedPosition).getAddress();
                    String strCountry = addresses.get(selectedPosition).getStreetAddress();
                    String strCity = addresses.get(selectedPosition).getCity();
                    double latitude = addresses.get(selectedPosition).getLatitude();
                    double longitude = addresses.get(selectedPosition).getLongitude();
                    DeliveryDataModel deliveryDataModel = new DeliveryDataModel(phone, name, strLandmark, strCountry, strCustomerAddress, strCity, latitude, longitude);
                    callback.onAddressSelected(deliveryDataModel);
                    dialog.dismiss();
                }
            });

            recyclerView.setAdapter(findAddressAdapter);


            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    public boolean isDialogShowing() {
        // False before the first show, after dismissal, or if setup failed before show.
        return dialog != null && dialog.isShowing();
    }

    public interface AddressCallback {
        void onAddAddressClicked();
        void onAddressSelected(DeliveryDataModel deliveryDataModel);
    }
}
