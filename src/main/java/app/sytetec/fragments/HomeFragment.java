package app.sytetec.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.retrofit.model.VerifyResponse;

import app.sytetec.models.ReorderModel;
import app.sytetec.retrofit.model.PickupFare;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * The place-order screen, Home's first screen: the merchant's pickup point above the order panel that slides
 * up from the bottom. The home button brings the panel back down.
 */
public class HomeFragment extends AbstractDodoFragment {

    public View homeButton;
    private SlidingUpPanelLayout slidingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        homeButton = view.findViewById(R.id.imageViewHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        VerifyResponse userResponse = ((HomeActivity) getActivity()).getUserResponse();
        if (userResponse != null && userResponse.getData() != null) {
            ((TextView) view.findViewById(R.id.textViewPickupName)).setText(userResponse.getData().getVendorBusinessName());
            ((TextView) view.findViewById(R.id.textViewPickupAddress)).setText(userResponse.getData().getVendorAddress());
        }
        return view;
    }

    public SlidingUpPanelLayout getSlidingLayout() {
        return slidingLayout;
    }

    public void applyReorder(String orderDetails) {
    }

    public void addReorder(ReorderModel reorderModel) {
    }

    public void resetDriverSelection(boolean refresh) {
    }

    public void checkChangeLocationPopup() {
    }

    public void onLocationRefresh(boolean force) {
    }

    public void setPickupFare(PickupFare pickupFare) {
    }

    public void setRefreshing(boolean refreshing) {
    }

    public void toggleAddressMode(boolean expanded) {
    }

    public void setTabImages(String normal, String highlighted) {
    }

    public void setVehicleTabImages(String normal, String highlighted) {
    }

    public void selectVehicleTab(Integer vehicle) {
    }

    public void onVehicleChanged() {
    }

    public void showAdditionalServices(ArrayList services, String defaultText) {
    }

    public void hideAdditionalServices() {
    }
}
