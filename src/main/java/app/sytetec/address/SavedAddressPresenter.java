/*
 * Manages the delivery addresses held on the home screen: loading them from preferences, adding,
 * editing, deleting after confirmation, and looking up a contact's addresses by phone. Requests
 * arrive through the DeliveryView interface, which this presenter registers with the application's
 * UI listener registry, and outcomes go to the single DeliveryListener given to registerListener.
 * Most paths call that listener without a null check, so registerListener must come first. Adding
 * and removing a row both call saveDeliveries, and findUser uses requestInFlight so that only one
 * lookup runs at a time.
 */
package app.sytetec.address;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.apis.FindUserApi;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.dialogs.AddressListDialog;
import app.sytetec.models.DeliveryDataModel;
import app.sytetec.models.UserInfoModel;
import app.sytetec.recentemail.DeliveryView;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.SharedPreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns edits to homeActivity.deliveryDataList and writes the list to preferences under
 * pref_saved_address through saveDeliveries.
 */
public class SavedAddressPresenter implements DeliveryView {
    private HomeActivity homeActivity;
    private Activity activity;
    private DeliveryListener homeImpactListener;
    private com.google.gson.Gson gson;

    /**
     * Gson needs this token for List<DeliveryDataModel> because generic type arguments are erased
     * at runtime, and fromJson and toJson would otherwise not know the element type.
     */
    private Type listType = new com.google.gson.reflect.TypeToken<List<DeliveryDataModel>>() {
    }.getType();
    ArrayList<String> addressLabels = new ArrayList<>();
    ArrayList<UserInfoModel.Datum> userInfoData = new ArrayList<>();
    /**
     * True means findUser may start a lookup. findUser sets it false when starting, and every
     * FindUserApi callback sets it back to true.
     */
    boolean requestInFlight = true;
    /**
     * Holds the copy made by editDelivery or the row built by the latest findUser; findUser resets
     * it when each lookup starts.
     */
    private DeliveryDataModel deliveryDataModel;
    private static final String TAG = "c";

    public SavedAddressPresenter(HomeActivity homeActivity, Activity activity) {
        this.homeActivity = homeActivity;
        this.activity = activity;
        gson = new com.google.gson.Gson();
    }

    public void reloadSavedAddresses() {
        loadSavedAddresses();
    }

    private void loadSavedAddresses() {
        try {
            // The list is cleared first, so a stored "[]" or empty string leaves it empty in
            // place. Otherwise it is replaced by the new list object from Gson, so any reference
            // to the old list taken before this call does not see the loaded rows.
            homeActivity.deliveryDataList.clear();
            String json = SharedPreferenceHelper.getStringOrDefault(R.string.pref_saved_address, "[]");
            if (!TextUtils.isEmpty(json) && !json.equals("[]")) {
                homeActivity.deliveryDataList = gson.fromJson(json, listType);
            }
            if (homeActivity.deliveryDataList.size() > 0) {
                // A parse failure or a missing listener ends in the catch below, so neither
                // callback fires.
                homeImpactListener.onAddressesLoaded();
            } else
                homeImpactListener.onAddressesEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any previous listener. Calling this twice without unregisterListener puts the
     * presenter in the registry twice, and each removeUiListener call removes only one entry.
     */
    public void registerListener(DeliveryListener homeImpactListener) {
        this.homeImpactListener = homeImpactListener;
        DodoApplication.getInstance().addUiListener(DeliveryView.class, this);
    }

    public void unregisterListener() {
        try {
            this.homeImpactListener = null;
            DodoApplication.getInstance().removeUiListener(DeliveryView.class, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDelivery(DeliveryDataModel deliveryDataModel) {
        // A pickup contact is required; without one the row is dropped with a toast, and nothing
        // is shown or saved.
        if (homeActivity.getSavedContact() == null) {
            Toast.makeText(homeActivity, activity.getString(R.string.empty_pickp), Toast.LENGTH_SHORT).show();
            return;
        }
        // Appended at the end, shown through onAddressesLoaded, and then the whole list is written
        // back.
        homeActivity.deliveryDataList.add(deliveryDataModel);
        homeImpactListener.onAddressesLoaded();
        saveDeliveries();
    }

    @Override
    public void deleteDelivery(int position) {
        // Nothing is removed until the user confirms in the dialog.
        showConfirmDialog(position);
    }

    @Override
    public void editDelivery(int position) {
        // The listener gets a new DeliveryDataModel built from the row, not the list entry itself;
        // a position outside the list throws IndexOutOfBoundsException here.
        deliveryDataModel = new DeliveryDataModel(homeActivity.deliveryDataList.get(position));
        homeImpactListener.onDeliveryEdit(position, deliveryDataModel);
    }

    @Override
    public void findUser(String phone) {
        // A call made while a lookup is pending is ignored without notifying the listener.
        if (requestInFlight) {
            requestInFlight = false;
            deliveryDataModel = new DeliveryDataModel();
            new FindUserApi(homeActivity, new FindUserApi.FindUserCallback() {
                @Override
                public void onUserFound(UserInfoModel userInfoModel) {
                    homeImpactListener.hideProgress();
                    requestInFlight = true;
                    // A null result, an empty data list, and the dialog's add-address choice all
                    // report null to onDeliveryAdded.
                    if (userInfoModel == null) {
                        homeImpactListener.onDeliveryAdded(null);
                    } else {
                        // With several matches the user picks one in AddressListDialog; a single
                        // match is turned into a row directly.
                        if (userInfoModel.getData().size() > 1) {
                            addressLabels.clear();
                            userInfoData.clear();
                            userInfoData.addAll(userInfoModel.getData());
                            for (int i = 0; i < userInfoModel.getData().size(); i++) {
                                String name = "";
                                // Each label is the name, a newline, then the street address and a
                                // comma when present, then the address: name N, street S and
                                // address A give "N\nS, A", and with no street "N\nA".
                                if (!TextUtils.isEmpty(userInfoModel.getData().get(i).getStreetAddress())) {
                                    name = userInfoModel.getData().get(i).getStreetAddress() + ", ";
                                }
                                addressLabels.add(userInfoModel.getData().get(i).getName() + "\n" + name + userInfoModel.getData().get(i).getAddress());
                            }
                            // getData must return an ArrayList here, or the cast throws
                            // ClassCastException.
                            final AddressListDialog dialogAddress = new AddressListDialog(homeActivity.dialog, homeActivity, (ArrayList<UserInfoModel.Datum>) userInfoModel.getData(), new AddressListDialog.AddressCallback() {
                                @Override
                                public void onAddressSelected(DeliveryDataModel deliveryDataModel) {
                                    homeImpactListener.onDeliveryAdded(deliveryDataModel);
                                }

                                @Override
                                public void onAddAddressClicked() {
                                    homeImpactListener.onDeliveryAdded(null);
                                }
                            });
                            if (!dialogAddress.isDialogShowing()) {
                                dialogAddress.showAddressDialog();
                            }
                        } else if (userInfoModel.getData().size() == 1) {
                            String mobileNo = userInfoModel.getData().get(0).getPhone();
                            String personName = userInfoModel.getData().get(0).getName();
                            String locality = userInfoModel.getData().get(0).getLocality();
                            String address = userInfoModel.getData().get(0).getAddress();
                            String streetAddress = userInfoModel.getData().get(0).getStreetAddress();
                            String cityName = userInfoModel.getData().get(0).getCity();
                            double latitude = userInfoModel.getData().get(0).getLatitude();
                            double longitude = userInfoModel.getData().get(0).getLongitude();
                            // The row is built from the only match's phone, name, address, street,
                            // locality, city and coordinates.
                            deliveryDataModel = new DeliveryDataModel(mobileNo, personName, address, streetAddress, locality, cityName, latitude, longitude);
                            homeImpactListener.onDeliveryAdded(deliveryDataModel);
                        } else
                            homeImpactListener.onDeliveryAdded(null);
                    }
                }

                @Override
                public void onFailure() {
                    // On failure the lock is released and the listener is told that no address was
                    // found.
                    requestInFlight = true;
                    homeImpactListener.hideProgress();
                    homeImpactListener.onDeliveryAdded(null);
                }

                @Override
                public void onFinished() {
                    // Also releases the lock, so the next findUser can run whichever of the other
                    // callbacks were made.
                    requestInFlight = true;
                    homeImpactListener.hideProgress();
                }

                @Override
                public void onRetry() {
                    // The flag must be reset before calling findUser again, or the retry would be
                    // dropped.
                    requestInFlight = true;
                    homeImpactListener.hideProgress();
                    // The retry runs a new lookup for the same phone through findUser.
                    findUser(phone);
                }
            }).findUser(phone);
        }
    }

    @Override
    public void reportAddressesAvailable() {
        // A null list counts as having no addresses.
        if (homeActivity.deliveryDataList != null && homeActivity.deliveryDataList.size() > 0) {
            homeImpactListener.onAddressesAvailable(true);
        } else {
            homeImpactListener.onAddressesAvailable(false);
        }
    }

    @Override
    public void saveDeliveries() {
        // Serialises the whole list with listType and overwrites the stored value each time.
        String json = gson.toJson(homeActivity.deliveryDataList, listType);
        AppLogger.logDebug(TAG, "json = " + json);
        SharedPreferenceHelper.putString(R.string.pref_saved_address, json);
    }

    /**
     * Clears isAdditionalService on every row. It does not call saveDeliveries, so the change is not
     * saved until the next saveDeliveries.
     */
    public void resetAdditionalServices() {
        for (int i = 0; i < homeActivity.deliveryDataList.size(); i++) {
            homeActivity.deliveryDataList.get(i).isAdditionalService = 0;
        }
        if (homeActivity.deliveryDataList != null && homeActivity.deliveryDataList.size() > 0) {
            homeImpactListener.onAddressesLoaded();
        } else {
            homeImpactListener.onAddressesEmpty();
        }
    }

    private void showConfirmDialog(final int position) {
        try {
            // If building or showing this dialog throws, the simpler DialogUtils dialog below asks
            // the same question instead.
            AlertDialogBuilder.with(activity).setMessage("Do you really want to delete this delivery?")
                    .setNegativeText("NO")
                    .setPositiveText("YES")
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            try {
                                // The index was captured when the dialog opened, so the list must
                                // not change while the dialog is up; the refresh and save follow
                                // the removal.
                                homeActivity.deliveryDataList.remove(position);
                                if (homeActivity.deliveryDataList != null && homeActivity.deliveryDataList.size() > 0) {
                                    homeImpactListener.onAddressesLoaded();
                                } else {
                                    homeImpactListener.onAddressesEmpty();
                                }
                                saveDeliveries();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
        } catch (Exception e1) {
            e1.printStackTrace();
            showFallbackDialog(position);
        }
    }

    private void showFallbackDialog(final int position) {
        try {
            DialogUtils.showDialog(homeActivity, "", "Do you really want to delete this delivery?", activity.getString(R.string.ok), activity.getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same removal, refresh and save as onConfirm in the primary
                            // dialog.
                            homeActivity.deliveryDataList.remove(position);
                            if (homeActivity.deliveryDataList != null && homeActivity.deliveryDataList.size() > 0) {
                                homeImpactListener.onAddressesLoaded();
                            } else {
                                homeImpactListener.onAddressesEmpty();
                            }
                            saveDeliveries();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
