/*
 * Builds the vehicle and fare choice panel that sits in the home screen's sliding panel of
 * HomeActivity, and keeps the panel's height and parallax offset in step with it. onCreateView
 * sets up two horizontal lists and, once the user response holds data, calls refreshVehicleList.
 * That method picks the vehicles to offer and records a selection on the activity. It then calls
 * onVehicleSelected, which looks up the matching fare through loadFareDetails, fills the fare
 * texts and surge tip, and swaps the vehicle list between tabs and fare rows. setupLayoutListeners
 * runs last and sizes the panel once layout has measured the views. The selected vehicle and
 * weight live on the activity and are shared with the home fragment.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.FareAdapter;
import app.sytetec.adapters.VehicleAdapter;
import app.sytetec.models.UserConfigModel;
import app.sytetec.retrofit.model.Fare;
import app.sytetec.retrofit.model.Vehicle;
import app.sytetec.utils.DefaultLocation;
import app.sytetec.widgets.LinearLayoutManagerForResizableRecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class RequestVehicleOptionFragment extends Fragment implements VehicleAdapter.VehicleSelectionListener, FareAdapter.FareClickListener {

    /**
     * Returns the field itself, not a copy, so its contents change whenever refreshVehicleList
     * clears and refills it.
     */
    public ArrayList<Vehicle> getVehicles() {
        return vehicles;
    }

    private ArrayList<Vehicle> vehicles = new ArrayList<>();
    private HomeActivity activity;
    private View rootView;
    /**
     * Set by onVehicleSelected to whether the matched fare has display texts. refreshVehicleList
     * reads it only right after calling onVehicleSelected, so it reflects the fare just loaded.
     */
    private boolean hasFareArray = true;

    private RecyclerView recyclerViewVehicles, recyclerViewfare;
    private VehicleAdapter vehiclesTabAdapter;
    private FareAdapter fareDisplayAdapter;
    private RelativeLayout topviewLayout, vehicleMainLayout;
    private LinearLayout linearLayoutSlidingBottom, linearLayoutOptionsMultipleSupply;

    private TextView textViewBasetext, textViewBasetextValue, textViewBaseGsttext;
    private View uperExtraView;

    private RelativeLayout relativeLayoutPriorityTipUper, relativeLayoutPriorityTip, belowLayout;
    private TextView textViewPriorityTipValueUper, textViewPriorityTipValue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_request_order_options, container, false);
        // The cast requires the fragment to be hosted by HomeActivity; any other host throws
        // ClassCastException here.
        activity = (HomeActivity) getActivity();

        vehicleMainLayout = (RelativeLayout) rootView.findViewById(R.id.vehicle_main_layout);
        topviewLayout = (RelativeLayout) rootView.findViewById(R.id.topview_layout);
        linearLayoutSlidingBottom = (LinearLayout) rootView.findViewById(R.id.linearLayoutSlidingBottom);

        linearLayoutOptionsMultipleSupply = (LinearLayout) rootView.findViewById(R.id.linearLayoutOptionsMultipleSupply);

        belowLayout = (RelativeLayout) rootView.findViewById(R.id.below_layout);

        textViewBasetext = (TextView) rootView.findViewById(R.id.textViewBasetext);
        textViewBasetextValue = (TextView) rootView.findViewById(R.id.textViewBasetextValue);
        textViewBaseGsttext = (TextView) rootView.findViewById(R.id.textViewBaseGsttext);

        uperExtraView = rootView.findViewById(R.id.extra_uper_view);
        relativeLayoutPriorityTipUper = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPriorityTipUper);
        textViewPriorityTipValueUper = (TextView) rootView.findViewById(R.id.textViewPriorityTipValueUper);

        relativeLayoutPriorityTip = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPriorityTip);
        textViewPriorityTipValue = (TextView) rootView.findViewById(R.id.textViewPriorityTipValue);

        recyclerViewVehicles = (RecyclerView) rootView.findViewById(R.id.recyclerViewVehicles);
        // Horizontal, non-reversed layout so the vehicle tabs scroll sideways.
        recyclerViewVehicles.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(activity, LinearLayout.HORIZONTAL, false));
        recyclerViewVehicles.setItemAnimator(new DefaultItemAnimator());
        recyclerViewVehicles.setHasFixedSize(false);

        recyclerViewfare = (RecyclerView) rootView.findViewById(R.id.recyclerViewfare);
        recyclerViewfare.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(activity, LinearLayout.HORIZONTAL, false));
        recyclerViewfare.setItemAnimator(new DefaultItemAnimator());
        recyclerViewfare.setHasFixedSize(false);

        try {
            // The adapters start with null lists; refreshVehicleList later supplies the vehicles
            // and fares through setData.
            vehiclesTabAdapter = new VehicleAdapter(activity, null, null, this);
            recyclerViewVehicles.setAdapter(vehiclesTabAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 680 is the item width the fare rows use in their own list; onVehicleSelected
            // restores this width when tabs come back and uses 720 when the fare rows move into
            // the vehicle list.
            fareDisplayAdapter = new FareAdapter(activity, 680.0F, null, this);
            recyclerViewfare.setAdapter(fareDisplayAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.isHomeVisible = true;
        // refreshVehicleList and its helpers read getData() without null checks, so it only runs
        // once the response carries data.
        if (activity.getUserResponse().getData() != null)
            refreshVehicleList(false);

        return rootView;
    }

    /**
     * forcefull resets the selection to the first vehicle even when one is already chosen; it only
     * matters when more than one vehicle is offered.
     */
    public void refreshVehicleList(boolean forcefull) {
        boolean hasVechileType, hasDisplayFare;
        // With the drawer locked, both features count as enabled. Otherwise each flag comes from
        // the user config entry found by a probe model built from the attribute id, and status 1
        // means enabled. Both entries must be present: a missing one gives index -1, which get
        // rejects with an exception.
        if (!activity.isDrawerLocked) {
            int oVehicleTypeIndex = activity.userConfigs.indexOf(new UserConfigModel(DefaultLocation.UserAttribute.VEHICLE_TYPE.getId()));
            int oDisplayFareIndex = activity.userConfigs.indexOf(new UserConfigModel(DefaultLocation.UserAttribute.DISPLAY_FARE.getId()));
            hasVechileType = activity.userConfigs.get(oVehicleTypeIndex).status == 1;
            hasDisplayFare = activity.userConfigs.get(oDisplayFareIndex).status == 1;
        } else {
            hasVechileType = true;
            hasDisplayFare = true;
        }

        // The same list instance is refilled so holders of getVehicles see the new contents.
        vehicles.clear();
        if (hasVechileType) {
            vehicles.addAll(getVehiclesForWeight());
        } else {
            vehicles.addAll(getDefaultVehicles());
        }

        // All three sections are made visible first; the branches below hide only what each case
        // does not need.
        vehicleMainLayout.setVisibility(View.VISIBLE);
        belowLayout.setVisibility(View.VISIBLE);
        linearLayoutOptionsMultipleSupply.setVisibility(View.VISIBLE);

        // No vehicles: the fare area is hidden and no selection or fare lookup takes place.
        if (vehicles.size() == 0) {
            belowLayout.setVisibility(View.GONE);
        } else if (vehicles.size() == 1) {
            activity.isHomeVisible = true;
            activity.setVehicleSelected(vehicles.get(0).getVehicleType());
            if (activity.getHomeFragment() != null)
                activity.getHomeFragment().setVehicleTabImages(vehicles.get(0).getVehicleImage().getTabNormal(),
                        vehicles.get(0).getVehicleImage().getTabHighlighted());
            vehiclesTabAdapter.setData(vehicles, (ArrayList<Fare>) activity.getUserResponse().getData().getFare());
            linearLayoutOptionsMultipleSupply.setVisibility(View.GONE);
            onVehicleSelected(0, true);
            // Posted to the main looper so the panel toggle runs after the current refresh and
            // adapter swap have finished; it only acts if the activity's menu flag is set.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onSameVehicleSelected();
                }
            });
            // The main vehicle area stays only when fares are enabled and the loaded fare has
            // display texts.
            if (hasDisplayFare && hasFareArray)
                vehicleMainLayout.setVisibility(View.VISIBLE);
            else
                vehicleMainLayout.setVisibility(View.GONE);
        } else {
            // Several vehicles: an existing selection is kept unless none exists or the caller
            // forces a reset. In that case the home fragment just highlights the tab of the kept
            // vehicle.
            if (activity.getVehicleSelected() == null || forcefull) {
                activity.setVehicleSelected(vehicles.get(0).getVehicleType());
                if (activity.getHomeFragment() != null)
                    activity.getHomeFragment().setVehicleTabImages(vehicles.get(0).getVehicleImage().getTabNormal(),
                            vehicles.get(0).getVehicleImage().getTabHighlighted());
            } else {
                if (activity.getVehicleSelected() != null && activity.getHomeFragment() != null) {
                    activity.getHomeFragment().selectVehicleTab(activity.getVehicleSelected());
                }
            }
            vehiclesTabAdapter.setData(vehicles, (ArrayList<Fare>) activity.getUserResponse().getData().getFare());
            // The fare is found from the activity's selected vehicle, not from this position.
            // autoPosition false puts the vehicle tabs back if fare rows were showing.
            onVehicleSelected(0, false);
            if (hasDisplayFare && hasFareArray) {
                belowLayout.setVisibility(View.VISIBLE);
            } else {
                belowLayout.setVisibility(View.GONE);
            }
        }

        // Runs last so the layout listeners see the visibilities chosen above.
        setupLayoutListeners(vehicles.size(), hasVechileType, hasDisplayFare);
    }

    @Override
    public void onVehicleSelected(int position, boolean autoPosition) {
        // loadFareDetails returns a new empty Fare when no fare matches the selected vehicle and
        // weight, so the checks below still have an object to read.
        Fare fare = loadFareDetails();

        // Shown here so a fare with display texts is visible again after an earlier empty one; the
        // empty-fare branch below hides it again.
        belowLayout.setVisibility(View.VISIBLE);
        // Swap the vehicle list between the vehicle tabs and the fare display
        if (autoPosition && activity.isHomeVisible) {
            // If the tabs are showing, the fare adapter takes their place at the wider 720 width.
            // If fare rows already show, the call counts as a repeat tap and goes to
            // onSameVehicleSelected.
            if (recyclerViewVehicles.getAdapter() instanceof VehicleAdapter) {
                fareDisplayAdapter.setItemWidth(720.0F, true);
                recyclerViewVehicles.setAdapter(fareDisplayAdapter);
            } else if (recyclerViewVehicles.getAdapter() instanceof FareAdapter) {
                if (activity.isHomeVisible)
                    onSameVehicleSelected();
            }
        } else {
            // Non-automatic selection restores the vehicle tabs at the usual 680 width.
            if (recyclerViewVehicles.getAdapter() instanceof FareAdapter) {
                fareDisplayAdapter.setItemWidth(680.0F, false);
                recyclerViewVehicles.setAdapter(vehiclesTabAdapter);
            }
        }

        // No display texts: the panel is collapsed, the adapter and the three base texts are
        // cleared, and the fare area is hidden.
        if (fare.getFareDisplayText() == null || fare.getFareDisplayText().size() == 0) {
            if (activity != null && activity.getHomeFragment() != null && activity.getHomeFragment().getSlidingLayout() != null)
                activity.getHomeFragment().getSlidingLayout().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            hasFareArray = false;
            fareDisplayAdapter.setFareDisplayTexts((ArrayList) null);
            textViewBasetext.setText("");
            textViewBasetextValue.setText("");
            textViewBaseGsttext.setText("");
            belowLayout.setVisibility(View.GONE);
        } else {
            hasFareArray = true;
            // The measured height is only known after a layout pass, so the parallax offset is set
            // from a one-shot listener. It removes itself first so later layouts do not reset the
            // offset.
            belowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    belowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (activity.getHomeFragment() != null)
                        activity.getHomeFragment().getSlidingLayout().setParallaxOffset(belowLayout.getMeasuredHeight());
                }
            });
        }

        // autoPosition also chooses which of the two surge tip positions is used.
        showSurgeTip(fare, autoPosition);

    }

    @Override
    public void onSameVehicleSelected() {
        // Acts only while the activity's menu flag is set and clears it, so each set flag causes
        // one toggle. A collapsed panel expands; any other state, not only expanded, collapses.
        if (activity.isMenuVisible) {
            activity.isMenuVisible = false;
            if (activity.getHomeFragment().getSlidingLayout().getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED))
                activity.getHomeFragment().getSlidingLayout().setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            else
                activity.getHomeFragment().getSlidingLayout().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Returns vehicles that have at least one fare for the current weight, in the order of the
     * response's vehicle list. The break makes each vehicle appear at most once. With no weight
     * chosen yet, the first weight text becomes the selection. If there are no weight texts,
     * weight 0 is chosen and only vehicle type is matched. Example: vehicles [A, B, C], fares [(B,
     * w2), (A, w1), (A, w2)] and weight 2 give [A, B]. A matches the third fare and B the first,
     * while C has no fare.
     */
    private ArrayList<Vehicle> getVehiclesForWeight() {
        ArrayList<Vehicle> vehicles = new ArrayList<>();
        if (activity.getUserResponse().getData().getVehicle() != null && activity.getUserResponse().getData().getVehicle().size() != 0) {

            if (activity.getWeightSelected() == null && activity.getUserResponse().getData().getWeightText() != null
                    && activity.getUserResponse().getData().getWeightText().size() > 0) {
                activity.setWeightSelected(activity.getUserResponse().getData().getWeightText().get(0).getType());
                vehicles.clear();
                for (int i = 0; i < activity.getUserResponse().getData().getVehicle().size(); i++) {
                    for (int j = 0; j < activity.getUserResponse().getData().getFare().size(); j++) {
                        if (activity.getWeightSelected().equals(activity.getUserResponse().getData().getFare().get(j).getWeightType())
                                && activity.getUserResponse().getData().getVehicle().get(i).getVehicleType().equals(activity.getUserResponse().getData().getFare().get(j).getVehicleType())) {
                            vehicles.add(activity.getUserResponse().getData().getVehicle().get(i));
                            break;
                        }
                    }
                }
            } else if (activity.getWeightSelected() == null && (activity.getUserResponse().getData().getWeightText() == null
                    || activity.getUserResponse().getData().getWeightText().size() == 0)) {
                vehicles.clear();
                activity.setWeightSelected(0);
                for (int i = 0; i < activity.getUserResponse().getData().getVehicle().size(); i++) {
                    for (int j = 0; j < activity.getUserResponse().getData().getFare().size(); j++) {
                        if (activity.getUserResponse().getData().getVehicle().get(i).getVehicleType().equals(activity.getUserResponse().getData().getFare().get(j).getVehicleType())) {
                            vehicles.add(activity.getUserResponse().getData().getVehicle().get(i));
                            break;
                        }
                    }
                }
            } else {
                vehicles.clear();
                for (int i = 0; i < activity.getUserResponse().getData().getVehicle().size(); i++) {
                    for (int j = 0; j < activity.getUserResponse().getData().getFare().size(); j++) {
                        if (activity.getWeightSelected().equals(activity.getUserResponse().getData().getFare().get(j).getWeightType())
                                && activity.getUserResponse().getData().getVehicle().get(i).getVehicleType().equals(activity.getUserResponse().getData().getFare().get(j).getVehicleType())) {
                            vehicles.add(activity.getUserResponse().getData().getVehicle().get(i));
                            break;
                        }
                    }
                }
            }

            // An absent or empty vehicle list leaves the result empty and the weight selection
            // unchanged.
            return vehicles;
        } else {
            return vehicles;
        }
    }

    /**
     * Takes the first fare whose vehicle type and weight type both equal the activity's selection
     * and fills the base texts and fare rows from it. With no match, the default Fare is returned
     * and the text views keep whatever they showed before.
     */
    private Fare loadFareDetails() {
        Fare fare = new Fare();
        for (int i = 0; i < activity.getUserResponse().getData().getFare().size(); i++) {
            if (activity.getUserResponse().getData().getFare().get(i).getVehicleType().equals(activity.getVehicleSelected())
                    && activity.getUserResponse().getData().getFare().get(i).getWeightType().equals(activity.getWeightSelected())) {
                fare = activity.getUserResponse().getData().getFare().get(i);
                if (!TextUtils.isEmpty(fare.getBaseTextTitle())) {
                    textViewBasetext.setText("" + fare.getBaseTextTitle());
                    textViewBasetext.setVisibility(View.VISIBLE);
                } else {
                    textViewBasetext.setVisibility(View.GONE);
                }

                // The null check comes first because concatenating null yields the text "null",
                // which would pass the emptiness test.
                if (fare.getBaseTextValue() != null && !TextUtils.isEmpty("" + fare.getBaseTextValue())) {
                    textViewBasetextValue.setText("" + fare.getBaseTextValue());
                    textViewBasetextValue.setVisibility(View.VISIBLE);
                } else {
                    textViewBasetextValue.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(fare.getBaseGstText())) {
                    textViewBaseGsttext.setText("" + fare.getBaseGstText());
                    textViewBaseGsttext.setVisibility(View.VISIBLE);
                } else {
                    textViewBaseGsttext.setVisibility(View.GONE);
                }
                // The adapter receives the fare's own display list; onVehicleSelected checks the
                // same list to decide whether the fare area stays.
                fareDisplayAdapter.setFareDisplayTexts((ArrayList) fare.getFareDisplayText());
                break;
            }
        }
        // The additional services section on the home fragment follows the returned fare,
        // including the default one when nothing matched.
        if (fare.getIsAdditionalServicesApplicable().equals(1))
            activity.getHomeFragment().showAdditionalServices((ArrayList) fare.getAdditionalServices(), fare.getdefaultLoadingText());
        else
            activity.getHomeFragment().hideAdditionalServices();
        return fare;
    }

    /**
     * A surge tip appears only when the fare has a vendor fare factor other than 1. animation true
     * shows it in the upper slot together with the extra spacer view; false shows the lower slot.
     * The text joins the factor with the post-surge display factor. Otherwise all three tip views
     * are hidden.
     */
    public void showSurgeTip(Fare fare, boolean animation) {
        if (fare != null && fare.getSurgeParameters() != null
                && fare.getSurgeParameters().getVendorFareFactor() != null
                && fare.getSurgeParameters().getVendorFareFactor() != 1) {
            if (animation) {
                uperExtraView.setVisibility(View.VISIBLE);
                relativeLayoutPriorityTipUper.setVisibility(View.VISIBLE);
                relativeLayoutPriorityTip.setVisibility(View.GONE);
                textViewPriorityTipValueUper.setText(fare.getSurgeParameters().getVendorFareFactor() + fare.getSurgeParameters().getPostSurgeDisplayFactor());
            } else {
                relativeLayoutPriorityTip.setVisibility(View.VISIBLE);
                uperExtraView.setVisibility(View.GONE);
                relativeLayoutPriorityTipUper.setVisibility(View.GONE);
                textViewPriorityTipValue.setText(fare.getSurgeParameters().getVendorFareFactor() + fare.getSurgeParameters().getPostSurgeDisplayFactor());
            }
        } else {
            uperExtraView.setVisibility(View.GONE);
            relativeLayoutPriorityTipUper.setVisibility(View.GONE);
            relativeLayoutPriorityTip.setVisibility(View.GONE);
        }
    }

    /**
     * Used when the vehicle type feature is off: offers one vehicle and fixes the weight at 0. It
     * prefers the entry equal to a Vehicle built with 1, by Vehicle's equals, and falls back to
     * the first vehicle. An absent or empty list returns no vehicles and leaves the weight
     * untouched.
     */
    private ArrayList<Vehicle> getDefaultVehicles() {
        ArrayList<Vehicle> vehicles = new ArrayList<>();
        if (activity.getUserResponse().getData().getVehicle() != null && activity.getUserResponse().getData().getVehicle().size() != 0) {
            activity.setWeightSelected(0);
            int index = activity.getUserResponse().getData().getVehicle().indexOf(new Vehicle(1));
            if (index != -1)
                vehicles.add(activity.getUserResponse().getData().getVehicle().get(index));
            else
                vehicles.add(activity.getUserResponse().getData().getVehicle().get(0));
        }
        return vehicles;
    }

    /**
     * Sizes the sliding panel after layout. The panel height drops to 1 at once, then grows to the
     * top view's measured height if either feature is on and the main area was visible. The
     * parallax offset depends on the flags: both on gives the below area's height; both off gives
     * offset 1 and panel height 1. Vehicle type only gives offset 1, plus height 1 for a single
     * vehicle. Display fare only gives the below height when that area is visible, else 1.
     */
    private void setupLayoutListeners(final int size, final boolean hasVehicleType, final boolean hasDisplayFare) {
        try {
            // Captured now, before layout runs, so the listener uses the visibility that
            // refreshVehicleList just set.
            final boolean wasMainVisible = vehicleMainLayout.getVisibility() == View.VISIBLE;
            if (activity.getHomeFragment() != null)
                activity.getHomeFragment().getSlidingLayout().setPanelHeight(1);
            topviewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Each listener removes itself on its first call, so it applies once per
                    // refresh.
                    topviewLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (activity.getHomeFragment() != null && ((hasVehicleType || hasDisplayFare) && wasMainVisible)) {
                        activity.getHomeFragment().getSlidingLayout().setPanelHeight(topviewLayout.getMeasuredHeight());
                    }
                }
            });

            belowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    belowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (activity.getHomeFragment() != null) {
                        if (hasVehicleType && hasDisplayFare) {
                            activity.getHomeFragment().getSlidingLayout().setParallaxOffset(belowLayout.getMeasuredHeight());
                        } else if (!hasVehicleType && !hasDisplayFare) {
                            activity.getHomeFragment().getSlidingLayout().setParallaxOffset(1);
                            activity.getHomeFragment().getSlidingLayout().setPanelHeight(1);
                        } else if (hasVehicleType) {
                            if (size > 1)
                                activity.getHomeFragment().getSlidingLayout().setParallaxOffset(1);
                            else {
                                activity.getHomeFragment().getSlidingLayout().setParallaxOffset(1);
                                activity.getHomeFragment().getSlidingLayout().setPanelHeight(1);
                            }
                        } else {
                            if (belowLayout.getVisibility() == View.VISIBLE)
                                activity.getHomeFragment().getSlidingLayout().setParallaxOffset(belowLayout.getMeasuredHeight());
                            else
                                activity.getHomeFragment().getSlidingLayout().setParallaxOffset(1);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // Any exception while registering the listeners is printed, and the panel keeps its
            // current sizes.
            ex.printStackTrace();
        }
    }
}
