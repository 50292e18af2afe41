/*
 * Runs the pickup-address panel, which switches between a one-line summary of the selected contact
 * and a list of all saved contacts, and reports each switch to an AddressPanelView. The
 * saved-contact list and the current selection live on HomeActivity's user response, and this
 * class changes that shared list in place. The adapter holds the same list, so edits here show up
 * in it. Selecting, deleting and adding flow through adapter callbacks, confirmation dialogs, the
 * ApiRequestHelper delete call and PickupFareApi, and selection changes are broadcast to
 * ReorderView listeners. createView must run before toggleAddressMode, because toggling uses the
 * views and adapter it creates.
 */
package app.sytetec.address2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.address.AddressImpactListener;
import app.sytetec.address.AddressPresenter;
import app.sytetec.adapters.AddressBookAdapter;
import app.sytetec.analytics.AnalyticsLogger;
import app.sytetec.apis.ApiRequestHelper;
import app.sytetec.apis.PickupFareApi;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.fragments.AddAddressFragment;
import app.sytetec.models.ReorderModel;
import app.sytetec.recentemail.ReorderView;
import app.sytetec.retrofit.model.AddressExecuteResponse;
import app.sytetec.retrofit.model.PickupFare;
import app.sytetec.retrofit.model.SavedContact;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.utils.SharedPreferenceHelper;

import com.google.gson.Gson;

public class AddressSelectionPanel implements View.OnClickListener, AddressImpactListener {

    private HomeActivity homeActivity;
    private AddressPanelView viewInterface;
    private AddressPresenter addressPresenter;
    private Button addAddressBtn;

    private AddressBookAdapter addressBookAdapter;
    private RecyclerView addressRecyclerView;
    /**
     * Package-visible flag. toggleAddressMode sets it when the list opens but resets it to false
     * at the end of every call, so the collapse branch sees true only if it was set between calls.
     */
    boolean addressListVisible = false;
    /**
     * Transition flag passed to the view. It is recomputed from false on every toggle, and showing
     * the list always sets it.
     */
    private boolean isTrans;
    private RelativeLayout selectedAddressLayout;
    private TextView pickupAdditionalView;
    private TextView selectedAddressTxt;

    /**
     * Registers this panel with a new AddressPresenter so that presenter callbacks
     * (onAddressChanged, onReorderSelected) arrive here. Pair it with unregisterListener when the
     * panel goes away.
     */
    public AddressSelectionPanel(HomeActivity homeActivity, AddressPanelView viewInterface) {
        this.homeActivity = homeActivity;
        this.viewInterface = viewInterface;
        addressPresenter = new AddressPresenter(homeActivity);
        addressPresenter.registerListener(this);
    }

    public void unregisterListener() {
        if (addressPresenter != null)
            addressPresenter.unregisterListener();
    }

    /**
     * Binds the panel's views under the given root and sets up the vertical contact list. It wires
     * the click handlers, then asks the presenter to select a saved contact. The root passed in is
     * returned unchanged.
     */
    public View createView(View view) {
        selectedAddressLayout = view.findViewById(R.id.selected_address_layout);
        selectedAddressTxt = view.findViewById(R.id.address_selected_text);
        addAddressBtn = view.findViewById(R.id.addAddressBtn);
        addressRecyclerView = view.findViewById(R.id.rv_addressView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(homeActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        addressRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list scrolls with its parent rather than on its
        // own.
        addressRecyclerView.setNestedScrollingEnabled(false);
        // The adapter receives the activity's own saved-contacts list, not a copy, so
        // getUserResponse().getData() must be non-null before createView runs.
        addressBookAdapter = new AddressBookAdapter(homeActivity, homeActivity.getUserResponse().getData().getSavedContacts(), new AddressBookAdapter.AddressActionListener() {
            @Override
            public void onAddressAction(int position, int action) {
                // action 1 selects the address, action 3 deletes it
                if (action == 1) {
                    // Tapping the contact that is already selected (same contact id) only
                    // collapses the list. Picking a different one makes it the selection and
                    // notifies listeners, but this branch does not collapse the list itself.
                    if (homeActivity.getSavedContact() != null && homeActivity
                            .getUserResponse().getData().getSavedContacts().get(position).getContactId()
                            .equals(homeActivity.getSavedContact().getContactId())) {
                        toggleAddressMode(false);
                    } else {
                        homeActivity.setSavedContact(homeActivity
                                .getUserResponse().getData().getSavedContacts().get(position));
                        notifyAddressChanged();
                    }
                } else if (action == 3) {
                    // A contact whose id is not -1 goes through the confirmation dialog and a
                    // server delete. An entry with id -1 is dropped from the list directly,
                    // without any request.
                    if (!homeActivity.getUserResponse().getData().getSavedContacts()
                            .get(position).getContactId().equals(-1)) {

                        confirmDelete(homeActivity.getUserResponse().getData().getSavedContacts().get(position)
                                .getContactId());
                    } else {
                        // After the removal, the selection falls back to the first remaining
                        // contact, or stays null when none are left. Collapsing then shows the add
                        // button in the null case.
                        homeActivity.getUserResponse().getData().getSavedContacts().remove(position);
                        homeActivity.setSavedContact(null);
                        if (homeActivity.getUserResponse().getData().getSavedContacts() != null
                                && homeActivity.getUserResponse().getData().getSavedContacts().size() > 0)
                            homeActivity.setSavedContact(homeActivity.getUserResponse().getData()
                                    .getSavedContacts().get(0));
                        notifyAddressChanged();
                        toggleAddressMode(false);
                    }
                }

                // Runs for every action code, including codes other than 1 and 3, and only flags
                // the menu for refresh while the profile fragment exists.
                if (homeActivity.getUserProfileFragment() != null) {
                    homeActivity.isMenuRefreshing = true;
                }
            }
        });
        addressRecyclerView.setAdapter(addressBookAdapter);
        addAddressBtn.setOnClickListener(this);
        selectedAddressTxt.setOnClickListener(this);
        fetchAddresses();
        return view;
    }

    /**
     * true shows the list, refreshed from the current saved contacts. false shows the summary line
     * as "tag | mobile", or just the mobile when the tag is empty (tag "Home", mobile "12345"
     * gives "Home | 12345"), or only the add button when nothing is selected.
     */
    public void toggleAddressMode(boolean isAddressMode) {
        isTrans = false;
        if (isAddressMode) {
            addressBookAdapter.setSavedContacts(homeActivity.getUserResponse().getData().getSavedContacts());
            selectedAddressLayout.setVisibility(View.GONE);
            addressRecyclerView.setVisibility(View.VISIBLE);
            addAddressBtn.setVisibility(View.VISIBLE);
            isTrans = true;
            addressListVisible = true;
        } else {
            selectedAddressLayout.setVisibility(View.VISIBLE);
            addAddressBtn.setVisibility(View.GONE);
            addressRecyclerView.setVisibility(View.GONE);
            if (addressListVisible)
                isTrans = true;

            // With no selection there is nothing to summarise, so the summary is hidden and only
            // the add button remains.
            if (homeActivity.getSavedContact() == null) {
                addAddressBtn.setVisibility(View.VISIBLE);
                selectedAddressLayout.setVisibility(View.GONE);
            } else {
                String displayMsg = "";
                if (!TextUtils.isEmpty(homeActivity.getSavedContact().getTagName())) {
                    displayMsg = homeActivity.getSavedContact().getTagName() + " | ";
                }
                displayMsg = displayMsg + homeActivity.getSavedContact().getMobile();

                selectedAddressTxt.setText(displayMsg);
            }
        }

        // Called on both branches so the view always learns the new mode and whether it counts as
        // a transition.
        viewInterface.onAddressModeChanged(isAddressMode, isTrans);

        addressListVisible = false;

    }

    /**
     * Skipped silently when there is no presenter.
     */
    private void fetchAddresses() {
        if (addressPresenter != null) {
            addressPresenter.selectSavedContact();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Adds AddAddressFragment over frame_content onto the back stack and hides the
            // fragment tagged with the name of the top back-stack entry. The back stack must
            // therefore hold at least one entry, or getBackStackEntryAt(-1) throws.
            case R.id.addAddressBtn: {
                homeActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
                        .add(R.id.frame_content, new AddAddressFragment(),
                                AddAddressFragment.class.getName()).addToBackStack(AddAddressFragment.class.getName()).hide(
                        homeActivity.getSupportFragmentManager().findFragmentByTag(homeActivity
                                .getSupportFragmentManager().getBackStackEntryAt(homeActivity.getSupportFragmentManager()
                                        .getBackStackEntryCount() - 1).getName())).commit();
                AnalyticsLogger.trackValues("Place Order", "Pickup changed", "");
                break;
            }

            // Tapping the summary text opens the contact list.
            case R.id.address_selected_text: {
                toggleAddressMode(true);
                break;
            }
            default:
                break;
        }
    }

    public void confirmDelete(int contactId) {
        showDeleteDialog(contactId);
    }

    /**
     * Posted through the application, which calls onPickupChanged on every registered
     * ReorderView after a selection change.
     */
    public void notifyAddressChanged() {
        // The listener list is read when the posted runnable runs, not when it is posted.
        DodoApplication.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (ReorderView reorderView : DodoApplication
                        .getInstance().getUiListeners(ReorderView.class)) {
                    reorderView.onPickupChanged();
                }
            }
        });
    }


    /**
     * Called by the presenter and also internally after a delete or a fare fetch. It toggles this
     * panel and mirrors the same mode onto the home fragment when that fragment is attached.
     */
    @Override
    public void onAddressChanged(boolean isExpanded) {
        toggleAddressMode(isExpanded);
        if (homeActivity.getHomeFragment() != null) {
            homeActivity.getHomeFragment().toggleAddressMode(isExpanded);
        }
    }

    /**
     * Collapses the panel before passing the reorder on to the home fragment, if one is attached.
     */
    @Override
    public void onReorderSelected(ReorderModel reorderModel) {
        toggleAddressMode(false);
        if (homeActivity.getHomeFragment() != null) {
            homeActivity.getHomeFragment().addReorder(reorderModel);
        }

    }

    /**
     * Asks with yes/no labels. Any exception while building or showing the dialog falls back to a
     * second dialog with ok/cancel labels, and that second attempt is not guarded.
     */
    private void showDeleteDialog(final Integer contactId) {
        try {
            AlertDialogBuilder.create(homeActivity)
                    .setMessage("Do you really want to delete address?")
                    .setNegativeButton(homeActivity.getString(R.string.no))
                    .setPositiveButton(homeActivity.getString(R.string.yes))
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            deleteAddress(contactId);
                        }


                        // Cancelling leaves the address and the selection untouched.
                        @Override
                        public void onCancel() {

                        }

                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
            showDeleteDialogOk(contactId);
        }
    }

    private void showDeleteDialogOk(final Integer contactId) {
        AlertDialogBuilder.create(homeActivity)
                .setMessage("Do you really want to delete address?")
                .setNegativeButton(homeActivity.getString(R.string.cancel))
                .setPositiveButton(homeActivity.getString(R.string.ok))
                .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteAddress(contactId);
                    }

                    @Override
                    public void onCancel() {

                    }

                }).show();
    }


    /**
     * Sends removeAddress for the contact. On success, the server's list replaces the local
     * contents, the selection resets to the first contact (or null), the panel collapses and the
     * user data is saved. Retry re-sends the same delete, and failure, completion and cancel do
     * nothing here.
     */
    private void deleteAddress(final Integer contactId) {
        new ApiRequestHelper(homeActivity, new ApiRequestHelper.AddressRequestCallback() {
            @Override
            public void onSuccess(AddressExecuteResponse addressExecuteResponse) {
                // Computed before the selection is reset below, and it needs a non-null selected
                // contact.
                boolean addressChanged = contactId.equals(homeActivity.getSavedContact().getContactId());
                // clear plus addAll keeps the same list object, so the adapter holding it sees the
                // new contents after notifyDataSetChanged.
                homeActivity.getUserResponse().getData().getSavedContacts().clear();
                homeActivity.getUserResponse().getData().getSavedContacts().addAll(addressExecuteResponse.getSavedContacts());
                homeActivity.setSavedContact(null);
                if (homeActivity.getUserResponse().getData().getSavedContacts().size() > 0) {
                    homeActivity.setSavedContact(homeActivity.getUserResponse().getData().getSavedContacts().get(0));
                    onAddressChanged(false);
                } else {
                    onAddressChanged(false);
                    // With no contacts left there is nothing to fetch a fare for, so the refetch
                    // is suppressed.
                    addressChanged = false;
                }

                addressBookAdapter.notifyDataSetChanged();

                // The fare is refetched only when the deleted contact was the selected one and
                // contacts remain.
                if (addressChanged) {
                    showPickupFare(false, null);
                }
                // Stores the whole user response as JSON so the saved copy matches the new contact
                // list.
                SharedPreferenceHelper.putString(R.string.pref_user_data, new Gson().toJson(homeActivity.getUserResponse(), VerifyResponse.class));
            }

            @Override
            public void onRetry() {
                deleteAddress(contactId);
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onCancel() {
            }
        }).removeAddress(0, contactId);
    }

    /**
     * Fetches the pickup fare for the currently selected contact. On success, a reorder is passed
     * on, or otherwise the panel is toggled. The fare goes to the home fragment if it is attached,
     * or is stored as JSON in preferences. Retry repeats the call with the same arguments.
     */
    public void showPickupFare(final boolean isReorder, final ReorderModel reorderModel) {
        new PickupFareApi(homeActivity, isReorder, new PickupFareApi.PickupFareCallback() {
            @Override
            public void onSuccess(boolean isClearBookShown, PickupFare data) {
                if (isReorder) {
                    onReorderSelected(reorderModel);
                } else {
                    // isClearBookShown is used as the expand flag: true opens the list, false
                    // collapses it.
                    onAddressChanged(isClearBookShown);
                }
                if (homeActivity.getHomeFragment() != null) {
                    homeActivity.getHomeFragment().setPickupFare(data);
                } else {
                    SharedPreferenceHelper.putString(R.string.pref_pickup_data, new Gson().toJson(data, PickupFare.class));
                }
            }

            @Override
            public void onRetry() {
                showPickupFare(isReorder, reorderModel);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onViewAction(View view) {

            }

            @Override
            public void onComplete() {

            }
        }).fetchPickupFare(true, homeActivity.getSavedContact());

    }

}
